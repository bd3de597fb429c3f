/*
 * A tabbed history screen: a ViewPager holds three MyHistoryFragment pages, one for each entry in
 * TITLES, and the tab strip mirrors the pager. onCreate binds the views, calls setTintColor and
 * then initViewEvent. initViewEvent sets the header, wires the back and "清空" buttons, and attaches
 * the adapter. The header button hands off to clearAll on the fragment returned for the current
 * page.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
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

public class MyLessonHistoryActivity extends BaseActivity {

    @BindView(R.id.pager_view)
    ViewPager mPagerView;
    @BindView(R.id.tabsStrip)
    PagerSlidingTabStrip mTabsStrip;
    @BindView(R.id.linearlayout03)
    LinearLayout mLinearlayout03;
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right)
    TextView mHeaderRight;
    @BindView(R.id.main)
    LinearLayout mMain;
    MyPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lesson_history);
        ButterKnife.bind(this);
        setTintColor(MyLessonHistoryActivity.this, 3);
        initViewEvent();
    }

    private void initViewEvent() {
        mHeaderTitle.setText("练习历史");
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The later GONE call takes effect, so the button keeps its text and listener but ends up
        // hidden.
        mHeaderRight.setVisibility(View.VISIBLE);
        mHeaderRight.setText("清空");
        mHeaderRight.setVisibility(View.GONE);
        mHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    Fragment fragment = adapter.getItem(mPagerView.getCurrentItem());
                    if (fragment instanceof MyHistoryFragment) {
                        ((MyHistoryFragment) fragment).clearAll();
                    }
                }
            }
        });

        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mPagerView.setAdapter(adapter);
        mTabsStrip.setViewPager(mPagerView);
        // With three pages and a limit of 2, all three pages are kept once created, so switching
        // tabs does not destroy their views.
        mPagerView.setOffscreenPageLimit(2);
        mPagerView.setCurrentItem(0);
    }

    /**
     * The length of TITLES gives the page count, and each position is passed to the fragment as
     * its tab index: 0 exercise, 1 course, 2 paper.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"练习", "作业","试卷"};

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
            // A new fragment is built on every call; FragmentPagerAdapter calls this only when it
            // has no fragment for that position yet.
            return MyHistoryFragment.newInstance(position);
        }
    }
}
