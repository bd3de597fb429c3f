/*
 * Builds a tabbed screen with three InterviewCorrectionFragment pages, created with the keys "1",
 * "2" and "3". The pages sit in a ViewPager driven by a SlidingTabLayout. onCreate binds the
 * views, sets dark status-bar text through ImmersionBar, then fills the fragment list and connects
 * the adapter, pager and tabs in that order.
 */
package com.belriro.gwy.activity.exam;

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
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.MyFragmentAdapter;
import com.belriro.gwy.fragment.InterviewCorrectionFragment;

import java.util.ArrayList;
import java.util.List;

public class InterviewCorrectionActivity  extends NewBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private MyFragmentAdapter mMyFragmentAdapter;
    /**
     * Filled once in initViewData; running it again would append a second set of fragments.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Listed in the same order the fragments are added, key "1" first, so each title lines up with
     * its page.
     */
    private final String[] TITLES = {"等待批改", "已经批改", "其他"};


    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isNewNavigation) {
        super.onCreate(savedInstanceState, isNewNavigation);
        setContentView(R.layout.activity_interview_correction);
        ButterKnife.bind(this);
        // Dark status-bar icons and text keep the bar readable on this screen's light top area.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        initView();
        initViewData();
    }

    private void initViewData() {
        tvTitle.setText("面试作业批改");

        fragments.add(InterviewCorrectionFragment.newInstance("1"));
        fragments.add(InterviewCorrectionFragment.newInstance("2"));
        fragments.add(InterviewCorrectionFragment.newInstance("3"));

        // The adapter receives the titles and the fragment list side by side, so both must keep
        // the same length and order.
        mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), TITLES, fragments);
        mViewPager.setAdapter(mMyFragmentAdapter);
        // The pager needs its adapter before setViewPager, since the tab layout reads the page
        // count and titles from it.
        tabLayout.setViewPager(mViewPager);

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
