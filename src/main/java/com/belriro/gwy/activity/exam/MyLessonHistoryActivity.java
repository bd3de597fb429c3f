/*
 * Shows practice history in three tabs. A ViewPager is fed by MyPagerAdapter, and a
 * PagerSlidingTabStrip is attached to it. Each tab is a MyHistoryFragment created for its page
 * index. A header button, wired to call clearAll on a MyHistoryFragment from the adapter at the
 * current page, is set up but left hidden.
 */
package com.belriro.gwy.activity.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.fragment.MyHistoryFragment;

public class MyLessonHistoryActivity extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right)
    TextView mHeaderRight;
    @BindView(R.id.tabsStrip)
    PagerSlidingTabStrip mTabsStrip;
    @BindView(R.id.pager_view)
    ViewPager mPagerView;
    @BindView(R.id.main)
    LinearLayout mMain;
    @BindView(R.id.linearlayout03)
    LinearLayout mLinearlayout03;

    MyPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lesson_history);
        ButterKnife.bind(this);
        setTintColor(this, 3);
        initViewEvent();
    }

    private void initViewEvent() {
        mHeaderTitle.setText("练习历史");
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeaderRight.setVisibility(View.VISIBLE);
        mHeaderRight.setText("清空");
        // The last visibility call wins, so the clear button ends up hidden even though its text
        // and listener are set.
        mHeaderRight.setVisibility(View.GONE);
        mHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is assigned further down, after this listener is attached, hence the
                // null check.
                if (adapter != null) {
                    // Asks the adapter for the fragment at the current page index, and clears it
                    // only if it is a MyHistoryFragment.
                    Fragment item = adapter.getItem(mPagerView.getCurrentItem());
                    if (item instanceof MyHistoryFragment) {
                        ((MyHistoryFragment) item).clearAll();
                    }
                }
            }
        });
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mPagerView.setAdapter(adapter);
        // The tab strip reads its titles and page count from the adapter, so it is attached only
        // after setAdapter.
        mTabsStrip.setViewPager(mPagerView);
        // A limit of 2 from any of the three pages keeps all of them alive; from page 0, pages 1
        // and 2 stay created.
        mPagerView.setOffscreenPageLimit(2);
        mPagerView.setCurrentItem(0);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array fixes the page count at 3; getPageTitle indexes it by position
         * 0 to 2.
         */
        private final String[] TITLES = {"练习", "作业", "试卷"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The page index becomes the fragment's argument, so position 0 matches the first
            // title, 1 the second and 2 the third.
            MyHistoryFragment fragment = MyHistoryFragment.newInstance(position);

            return fragment;
        }

    }
}
