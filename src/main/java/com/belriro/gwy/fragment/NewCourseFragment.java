/*
 * Course tab with a ViewPager of three child pages and three header labels. The selected page's
 * label is drawn at size 18 in redA and the others at 16 in blackA. Pages change by swiping, by
 * tapping a header label, or by an EventBus event of type 2, and changeTab keeps the labels in
 * step. The area label opens LearningTypeActivity, whose result sets the label and posts
 * EventBusInfo(3). The fragment registers with EventBus in initData, unregisters in onDestroy, and
 * is handed out as one static shared instance.
 */
package com.belriro.gwy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belriro.entity.EventBusInfo;
import com.belriro.gwy.LearningTypeActivity;
import com.belriro.gwy.MyCourseActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.MyFragmentAdapter;
import com.belriro.util.ConfigManager;
import com.belriro.util.SysUtils;
import com.belriro.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCourseFragment extends NewBaseFragment {
    /**
     * Request code for LearningTypeActivity, checked in onActivityResult.
     */
    private static final int SET_LEARN_CODE = 36865;

    /**
     * newInstance hands out this single static instance, so every caller shares one fragment and
     * its state until it is destroyed.
     */
    private static NewCourseFragment mNewCourseFragment;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_courses)
    TextView tvCourses;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_interview)
    TextView tvInterview;
    @BindView(R.id.pager)
    MyViewPager mViewPager;

    private MyFragmentAdapter mMyFragmentAdapter;
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Titles are passed to the adapter in the same order as the fragments list.
     */
    private final String[] TITLES = {"笔试", "面试", "书店"};

    /**
     * Creates the instance lazily and returns the same object on every call until onDestroy clears
     * it.
     */
    public static NewCourseFragment newInstance() {
        if (mNewCourseFragment == null) {
            mNewCourseFragment = new NewCourseFragment();
        }
        return mNewCourseFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initView() {
    }


    @Override
    protected void initData() {
        // EventBus throws if the same subscriber registers twice, hence the check before
        // registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reset from ConfigManager on every resume, with two spaces appended.
        tvArea.setText(ConfigManager.instance().getLearnAreaName() + "  ");
    }

    @Override
    protected void initViewData() {
        // The order of these adds fixes the page indices used elsewhere: 0 is CourseListFragment
        // "2", 1 is CourseListFragment "1", and 2 is BookstoreFragment. These match changeTab, the
        // header taps and the event content.
        fragments.add(CourseListFragment.newInstance("2"));
        fragments.add(CourseListFragment.newInstance("1"));
        fragments.add(BookstoreFragment.newInstance());

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mMyFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(), TITLES, fragments);
        mViewPager.setAdapter(mMyFragmentAdapter);

        // Setting the adapter does not fire onPageSelected for the first page, so tab 0 is
        // highlighted explicitly.
        changeTab(0);
    }

    @Override
    protected void initEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void loadData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventBus(EventBusInfo eventBusInfo) {
        // For type 2 the content is a page index as a string. "1", for example, selects the
        // CourseListFragment "1" page. Non-numeric content makes parseInt throw
        // NumberFormatException.
        if (eventBusInfo.getType() == 2) {
            changeTab(Integer.parseInt(eventBusInfo.getContent()));
            mViewPager.setCurrentItem(Integer.parseInt(eventBusInfo.getContent()));
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Failures while unregistering are printed and ignored, so onDestroy still completes.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the static only if it still points to this object, so a newer instance is not
        // dropped.
        if (mNewCourseFragment == this) {
            mNewCourseFragment = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_courses, R.id.tv_store, R.id.tv_area, R.id.tv_my_courses, R.id.tv_interview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_courses:
                changeTab(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_interview:
                changeTab(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_store:
                // The store label does not switch the pager. It passes the shop URL to
                // SysUtils.openUrl, so page 2 is selected only by swiping or by an event.
                SysUtils.openUrl(getActivity(), ConfigManager.instance().getShopUrl());
                break;
            case R.id.tv_area:
                startActivityForResult(new Intent(getActivity(), LearningTypeActivity.class), SET_LEARN_CODE);
                break;
            case R.id.tv_my_courses:
                SysUtils.startAct(getActivity(), new MyCourseActivity());
                break;
        }
    }

    /**
     * Any index other than 0, 1 or 2 leaves the label styles unchanged.
     */
    private void changeTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                tvCourses.setTextSize(18);
                tvInterview.setTextSize(16);
                tvStore.setTextSize(16);
                tvCourses.setTextColor(ContextCompat.getColor(getActivity(), R.color.redA));
                tvInterview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                tvStore.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                break;
            case 1:
                tvCourses.setTextSize(16);
                tvInterview.setTextSize(18);
                tvStore.setTextSize(16);
                tvCourses.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                tvInterview.setTextColor(ContextCompat.getColor(getActivity(), R.color.redA));
                tvStore.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                break;
            case 2:
                tvCourses.setTextSize(16);
                tvInterview.setTextSize(16);
                tvStore.setTextSize(18);
                tvCourses.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                tvInterview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                tvStore.setTextColor(ContextCompat.getColor(getActivity(), R.color.redA));
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result counts only when it is RESULT_OK for SET_LEARN_CODE and carries data.
        // onResume runs after this callback and sets the label again from ConfigManager.
        if (resultCode == Activity.RESULT_OK && requestCode == SET_LEARN_CODE) {
            if (null == data) return;
            String areaName = data.getStringExtra("area_name");
            tvArea.setText(areaName);
            // Broadcasts an EventBusInfo of type 3 to any other subscriber after the area changes.
            EventBus.getDefault().post(new EventBusInfo(3));
        }
    }
}
