/*
 * Shows three tabs, each a HistoryFragment created with a different key ("exercise", "course",
 * "paper"), in a ViewPager that a SlidingTabLayout follows. onCreate sets the layout, binds the
 * views, switches the status bar to dark icons, then builds the pager. setContentView has to come
 * before binding, and binding before initViewData, because the fields are null until
 * ButterKnife.bind finds them.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.gwy.adapter.MyFragmentAdapter;
import com.belriro.gwy.fragment.HistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class NewHistoryActivity extends NewBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Order must match TITLES: position 0 gets the first title, and so on.
     */
    List<Fragment> fragments = new ArrayList<>();
    private final String[] TITLES = {"练习", "作业", "试卷"};

    private MyFragmentAdapter mMyFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isRecreate) {
        super.onCreate(savedInstanceState, isRecreate);

        setContentView(R.layout.activity_new_history);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        initView();
        initViewData();
    }

    private void initViewData() {
        tvTitle.setText("练习历史");

        fragments.add(HistoryFragment.newInstance("exercise"));
        fragments.add(HistoryFragment.newInstance("course"));
        fragments.add(HistoryFragment.newInstance("paper"));

        // The adapter pairs titles and fragments by position.
        mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), TITLES, fragments);
        mViewPager.setAdapter(mMyFragmentAdapter);
        // Attached after the adapter is set so the tab layout can read the pages from it.
        tabLayout.setViewPager(mViewPager);
        // With three pages a limit of 2 keeps every fragment alive: from page 0, pages 1 and 2 are
        // both within two steps.
        mViewPager.setOffscreenPageLimit(2);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {

    }
}
