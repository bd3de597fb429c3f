/*
 * Hosts the essay answering screen: a two-tab pager for materials and questions, shown under a
 * running elapsed-time counter. initData fills the tab titles before initViewData builds the
 * adapter from the titles and fragments, so the call order in onCreate matters. The pause button
 * stops the Chronometer and opens a dialog whose confirm restarts it. Another header button opens
 * ShenlunSubmitActivity. Views and click handling are wired by ButterKnife and released in
 * onDestroy.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belriro.gwy.fragment.ExpoundMaterialsFragment;
import com.belriro.gwy.fragment.ExpoundQuestionFragment;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.DialogUtils;
import com.belriro.util.MyFragmentAdapter;
import com.belriro.util.StringUtils;
import com.belriro.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 申论答题界面
 */
public class ExpoundDetailActivity extends NewBaseActivity {


    @BindView(R.id.viewPager)
    MyViewPager viewPager;
    @BindView(R.id.chron_view)
    Chronometer chronView;
    @BindView(R.id.iv_pause_time)
    ImageView pauseTimeIv;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Tracks whether the chronometer is counting; it is set at start and flipped by the pause
     * button handler.
     */
    private boolean isTimeActive;
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private MyFragmentAdapter mMyFragmentAdapter;
    private Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expound);
        unbinder = ButterKnife.bind(this);

        initData();
        initViewData();
    }

    private void initData() {
        tabTitles.add("材料");
        tabTitles.add("问题");
    }


    private void initViewData() {
        // Setting the base to the current elapsed realtime makes the display start from zero.
        chronView.setBase(SystemClock.elapsedRealtime());
        chronView.start();
        isTimeActive = true;
        // The fragment order must match tabTitles, so that materials and questions each get their
        // own title.
        fragments.add(ExpoundMaterialsFragment.newInstance("2"));
        fragments.add(ExpoundQuestionFragment.newInstance("2"));
        mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(mMyFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(R.drawable.coupon_tab_indicator);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards against unbinding when onCreate never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_more, R.id.iv_pause_time, R.id.iv_back, R.id.iv_answer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                break;
            case R.id.iv_pause_time:
                if (isTimeActive) {
                    chronView.stop();
                    pauseTimeIv.setImageResource(R.mipmap.ic_base_play);
                    DialogUtils.showPauseTimeDialog(ExpoundDetailActivity.this, new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String text) {
                            // Resuming recomputes the base from the text shown when the counter
                            // stopped, through StringUtils.convertStrTimeToLong, then restarts
                            // counting and the pause icon.
                            chronView.setBase(StringUtils.convertStrTimeToLong(chronView.getText().toString()));
                            chronView.start();
                            pauseTimeIv.setImageResource(R.mipmap.ic_base_pause);
                            isTimeActive = true;
                        }
                    });
                } else {
                    chronView.setBase(StringUtils.convertStrTimeToLong(chronView.getText().toString()));
                    chronView.start();
                    pauseTimeIv.setImageResource(R.mipmap.ic_base_pause);
                }
                // Runs after either branch, so each press alternates between the stop path and the
                // resume path.
                isTimeActive = !isTimeActive;
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_answer:
                startActivity(new Intent(ExpoundDetailActivity.this, ShenlunSubmitActivity.class));
                break;
        }
    }
}
