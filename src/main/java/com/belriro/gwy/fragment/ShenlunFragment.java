/*
 * Shows a refreshable list of essay-practice rows below an image banner. When the view is set up,
 * the list is filled with 20 empty ShenlunInfo items, and tapping any row opens the exercise
 * screen whatever its position. Pulling to refresh only stops the spinner. initAd feeds
 * mTopBannerList into the banner, turning its pages, loading each picture and pausing
 * pull-to-refresh while the banner is dragged.
 */
package com.belriro.gwy.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.banner.CustomBanner;
import com.belriro.entity.News;
import com.belriro.entity.ShenlunInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.ShenlunExerciseActivity;
import com.belriro.gwy.adapter.ShenlunAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShenlunFragment extends NewBaseFragment {
    /**
     * These fields are filled by ButterKnife from the layout returned by getLayoutRes, so they
     * cannot be private and stay null until binding.
     */
    @BindView(R.id.banner)
    CustomBanner mTopBanner;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private List<News> mTopBannerList = new ArrayList<>();
    private List<ShenlunInfo> shenlunInfoList = new ArrayList<>();
    private ShenlunAdapter mShenlunAdapter;

    public static ShenlunFragment newInstance() {
        return new ShenlunFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_shenlun;
    }

    @Override
    protected void initView() {
        // Nested scrolling is turned off so the list moves with its parent container instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);

        // Twenty blank entries give the adapter rows to draw; no data is requested.
        for (int i = 0; i < 20; i++) {
            shenlunInfoList.add(new ShenlunInfo());
        }

        mShenlunAdapter = new ShenlunAdapter(shenlunInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(getActivity(), ShenlunExerciseActivity.class));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mShenlunAdapter);
    }

    @Override
    protected void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh ends at once without reloading anything.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initData() {

    }

    private void initAd() {
        // The banner is made visible only when there are pages, and it is never hidden here.
        if (!mTopBannerList.isEmpty()) {
            mTopBanner.setVisibility(View.VISIBLE);
        }
        mTopBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging the banner disables pull-to-refresh so a sideways swipe is not read as
                // a pull, and settling enables it again. The null check skips this when the
                // refresh layout is not bound.
                if (swipeRefreshLayout == null) {
                    return;
                }
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    swipeRefreshLayout.setEnabled(false);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
        mTopBanner.setPages(new CustomBanner.ViewCreator<News>() {
            @Override
            public View createView(Context context, int position) {
                RoundAngleImageView roundAngleImageView = new RoundAngleImageView(context);
                roundAngleImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return roundAngleImageView;
            }

            @Override
            public void updateUI(Context context, View view, int position, News data) {
                // Each page loads its News picture URL into the image view created above, with a
                // placeholder drawable.
                GlideLoadUtils.getInstance().glideLoad(getActivity(), data.getPic_url(), (ImageView) view, R.drawable.placeholder_default);
            }
        }, mTopBannerList);
        mTopBanner.setIndicatorStyle(CustomBanner.IndicatorStyle.ORDINARY);
        mTopBanner.setIndicatorInterval(20);
        // Pages advance automatically every 5000 milliseconds.
        mTopBanner.startTurning(5000);
        mTopBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener<News>() {
            @Override
            public void onPageClick(int position, News news) {
                if (news != null) {
                    SysUtils.newsClick(getActivity(), news);
                }
            }
        });
    }

    @OnClick({R.id.ll_qy, R.id.ll_zz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_zz:
                break;
            case R.id.ll_qy:
                break;

        }
    }

    @Override
    public void loadData() {


    }
}
