/*
 * Runs a practice home screen: a pull-to-refresh page with an ad banner, a mock-exam card with a
 * live countdown, a mode switch and two tabbed ExerciseFragment pages. onCreateView inflates and
 * binds the layout once, then initViews, initViewData and initEvent wire the listeners and start
 * the first banner load. onResume fetches the mock card every time the fragment resumes. The
 * banner and mock requests go through MobileApiClient, and their callbacks write into bound views,
 * so they check for views that unbind has set to null. One Handler carries both the banner restart
 * message and the one-second countdown runnable, and onDestroy removes the runnable before
 * unbinding.
 */
package com.belriro.gwy.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.donkingliang.banner.CustomBanner;
import com.flyco.tablayout.SlidingTabLayout;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseInfo;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.MockInfo;
import com.belriro.entity.News;
import com.belriro.global.Global;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseListActivity;
import com.belriro.gwy.MyLoveExamActivity;
import com.belriro.gwy.MyNotesActivity;
import com.belriro.gwy.NewMockExamActivity;
import com.belriro.gwy.PaperListActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.NewFragmentAdapter;
import com.belriro.gwy.adapter.ZmlxAdapter;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.MyViewPager;
import com.belriro.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调研/练习界面
 */
public class SurveyFragment extends BaseFragment {
    /**
     * Header that holds the banner; initViewData sets its size from the screen width.
     */
    @BindView(R.id.ad_header)
    RelativeLayout mAdLayout;
    @BindView(R.id.banner)
    CustomBanner mTopBanner;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;

    //下拉刷新
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    //切换
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabs;
    @BindView(R.id.pager)
    MyViewPager mViewPager;
    private NewFragmentAdapter mMyFragmentAdapter;
    //练习模式
    @BindView(R.id.rl_mode)
    RelativeLayout mModeLayout;
    @BindView(R.id.tv_mode)
    TextView mModeTv;

    @BindView(R.id.tv_mock_type)
    TextView mMockType;
    @BindView(R.id.tv_mock_title)
    TextView mMockTitle;
    @BindView(R.id.tv_mock_desc)
    TextView mMockDesc;
    @BindView(R.id.ll_mock)
    LinearLayout mMockLayout;
    private ZmlxAdapter mZmlxAdapter;
    private Unbinder unbinder;
    private List<ExerciseInfo> exerciseInfoList = new ArrayList<>();
    private View rootView = null;

    /**
     * Puts the tab id into the arguments; initViewData copies it into tabId, which then goes to
     * both pages, the banner request, the paper and exam lists and the random-question request.
     */
    public static SurveyFragment newInstance(String tabId) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabId", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * fragment; it carries the START_BANNER message from the banner's focus listener and also the
     * countdown runnable.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Resumes auto paging at a 5000 ms interval two seconds after the banner loses
                // focus; the null check covers a message that arrives after unbind.
                case START_BANNER:
                    if (mTopBanner != null) {
                        mTopBanner.startTurning(5000);
                    }
                    break;
            }
        }
    };

    /**
     * Used only as the what value of the banner restart message.
     */
    private static final int START_BANNER = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, and onCreateView can run
        // again for this instance, so registration is checked first.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view tree is inflated and set up only once per fragment instance; later calls reuse
        // rootView, so listeners and the first banner load are not added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_survey, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initViewData();
            initEvent();
        }
        // A view can have only one parent, so the cached rootView is detached from the container
        // it was attached to before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every call, including when rootView is cached, and the returned Unbinder
        // replaces the one stored by the first bind.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initViews() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the app bar is fully expanded and negative once it starts
                // to collapse, so pull-to-refresh only works while the header is fully shown.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);// 当轨移动的时候拦截刷新操作
                }
            }
        });
    }

    /**
     * Milliseconds left on the mock countdown, set by initMock from the server's seconds and
     * lowered by 1000 on each tick.
     */
    private long countDown = 0;
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: countDown 3000 shows the 3000 ms text, then the 2000 ms text a second
            // later; at 1000 the test fails and the ticking stops.
            if (countDown > 1000) {
                mMockDesc.setText("倒计时:" + StringUtils.getCountDown(countDown));
                countDown = countDown - 1000;
                handler.postDelayed(this, 1000);
            } else {
                // Once one second or less is left, ticking stops and the mock card is fetched
                // again, which replaces the countdown with the server's new state.
                handler.removeCallbacks(countDownRunnable);
                initMock();
            }
        }
    };

    /**
     * Used when no tabId argument was given.
     */
    private String tabId = "1";

    /**
     * 初始化相关数据
     */

    private void initViewData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("tabId")) {
                this.tabId = bundle.getString("tabId");
            }
        }
        // Mode 0 shows the single-question label; any other stored mode shows the fifteen-question
        // label, matching the dialog in initEvent.
        mModeTv.setText(ConfigManager.instance().getExerciseMode() == 0 ? "单题模式" : "来15题");
        // Height keeps a 750:233 ratio to the width. Example: magicWidth 1080 gives 1080 * 233 /
        // 750 = 335 after integer division.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Global.magicWidth, Global.magicWidth * 233 / 750);
        mAdLayout.setLayoutParams(layoutParams);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.accent_color));// 这里是圈圈的颜色
        // A pull reloads both the banner and the mock card; the spinner is turned off only in
        // loadAd's response callback.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAd();
                initMock();
            }
        });

        // Cleared first so the list holds exactly these two pages, in the same order as TITLES.
        fragments.clear();
        // Page 0 gets 1 and page 1 gets 0, so the page index is the opposite of the exercise mode:
        // mode 0 selects page 1 and mode 1 selects page 0, here and in initEvent.
        fragments.add(ExerciseFragment.newInstance(1, tabId));
        fragments.add(ExerciseFragment.newInstance(0, tabId));

        mMyFragmentAdapter = new NewFragmentAdapter(getChildFragmentManager(), TITLES, fragments);
        mViewPager.setAdapter(mMyFragmentAdapter);
        tabs.setViewPager(mViewPager);
        // Mode 1 keeps the adapter's default first page, which is the fifteen-question page.
        if (ConfigManager.instance().getExerciseMode() == 0) {
            mViewPager.setCurrentItem(1);
        }
        loadAd();
    }

    /**
     * The mock block is reloaded on every resume, and the shared tab id is set to this fragment's
     * tab when this fragment is the visible one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            ConfigManager.instance().setExamTabId(tabId);
        }
        initMock();
    }

    /**
     * Pages in a ViewPager receive this when they are shown, so whichever tab becomes visible
     * writes its own tab id to the shared setting.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ConfigManager.instance().setExamTabId(tabId);
        }
    }

    private void initEvent() {
        mModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 选择练习模式
                DialogUtils.showExerciseModeDialog(getActivity(), new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String result) {
                        if ("0".equals(result)) {
                            ConfigManager.instance().setExerciseMode(0);
                            mViewPager.setCurrentItem(1);
                            mModeTv.setText("单题模式");
                        } else {
                            ConfigManager.instance().setExerciseMode(1);
                            mViewPager.setCurrentItem(0);
                            mModeTv.setText("来15题");
                        }
                    }
                });
            }
        });
    }

    /**
     * Banner items from the last successful loadAd response; the same list object is handed to
     * setPages.
     */
    private List<News> mTopBannerList = new ArrayList<>();

    /**
     * 加载广告详情数据
     */
    private void loadAd() {
        MobileApiClient mobileApiClient = new MobileApiClient(getActivity());
        // The banner is fetched for this fragment's tab and the stored learning area.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "school");
        params.put("tab", tabId);
        params.put("city_id", ConfigManager.instance().getLearnAreaId());

        mobileApiClient.sendNormalRequest("setting/slide", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                // The spinner is stopped on every response, before the code is checked, so a
                // failed request does not leave it spinning.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                int code = jsonObject.getInt("code");
                if (code == 0) {
                    JSONArray items = data.getJSONArray("items");
                    if (items == null) {
                        return;
                    }

                    // The old items are dropped only after a successful response, so a failed
                    // request keeps the banner as it was.
                    mTopBannerList.clear();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject rowObject = items.optJSONObject(i);
                        News news;
                        // The third argument and the last two strings are fixed values; only the
                        // id, target, title, link and image URL come from the row.
                        news = new News(rowObject.getInt("targetId"), rowObject.getInt("target"), 0,
                                rowObject.getString("title"), rowObject.getString("linkUrl"), rowObject.getString("imageUrl"), "", "");
                        mTopBannerList.add(news);
                    }
                    // The callback can arrive after unbind has cleared mTopBanner, in which case
                    // the parsed list is kept but no views are touched.
                    if (mTopBanner != null) {
                        initAd();
                    }
                }
            }
        });
    }

    private void initAd() {
        // An empty item list hides the banner.
        if (!mTopBannerList.isEmpty()) {
            mTopBanner.setVisibility(View.VISIBLE);
        } else {
            mTopBanner.setVisibility(View.GONE);
        }
        // While the user drags the banner (state 1, dragging), refresh is disabled so that a
        // sideways swipe is not taken as a pull. It is enabled again on state 2, settling, or 0,
        // idle.
        mTopBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (swipeRefreshLayout == null) {
                    return;
                }

                if (state == 1) {
                    swipeRefreshLayout.setEnabled(false);// 这里是对viewpager滑动的监听，当用户滑动viewpager的时候拦截下拉刷新事件
                } else if (state == 2 || state == 0) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });

        // Each page is a rounded image view stretched to fill the page, and updateUI loads the
        // item's picture into it, with a placeholder shown while it loads.
        mTopBanner.setPages(new CustomBanner.ViewCreator<News>() {
            @Override
            public View createView(Context context, int position) {
                RoundAngleImageView roundAngleImageView = new RoundAngleImageView(context);
                roundAngleImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return roundAngleImageView;
            }

            @Override
            public void updateUI(Context context, View view, int position, News data) {
                GlideLoadUtils.getInstance().glideLoad(getActivity(), data.getPic_url(), (ImageView) view, R.drawable.placeholder_default);
            }
        }, mTopBannerList);
        //开始自动翻页
        mTopBanner.setIndicatorStyle(CustomBanner.IndicatorStyle.ORDINARY);
        mTopBanner.setIndicatorInterval(20);

        // Auto paging starts at a 5000 ms interval and is stopped again when there is exactly one
        // page.
        mTopBanner.startTurning(5000);
        if (mTopBannerList.size() == 1) {
            mTopBanner.stopTurning();
        }
        mTopBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener<News>() {
            @Override
            public void onPageClick(int position, News data) {
                // 点击新闻，带参跳转
                if (data != null) {
                    SysUtils.newsClick(getActivity(), data);
                }
            }
        });
        // Focus stops auto paging and cancels any pending restart, so a restart posted by an
        // earlier focus loss cannot fire while the banner is focused.
        mTopBanner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handler.removeMessages(START_BANNER);
                    mTopBanner.stopTurning();
                } else {
                    handler.sendEmptyMessageDelayed(START_BANNER, 2000);
                }
            }
        });
    }

    /**
     * 初始化模拟考试
     */
    private void initMock() {
        // Any running countdown is stopped before the request, so an old mock's countdown does not
        // keep writing to the card while the new data loads.
        handler.removeCallbacks(countDownRunnable);
        MobileApiClient mobileApiClient = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("city_id", ConfigManager.instance().getLearnAreaId());

        mobileApiClient.sendNormalRequest(1, Urls.getSimUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                // Returns without changes if the views were cleared by unbind before the response
                // arrived.
                if (mMockLayout == null) {
                    return;
                }
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    // The card is shown only when is_exist is above 0; a missing key reads as 0
                    // and hides it.
                    if (data.optInt("is_exist") > 0) {
                        mMockLayout.setVisibility(View.VISIBLE);
                    } else {
                        mMockLayout.setVisibility(View.GONE);
                    }
                    String city = ConfigManager.instance().getLearnAreaName();
                    mMockType.setText(city);
                    // Only the first mock in the list is shown; with an empty list the title,
                    // description and scid keep their previous values.
                    List<MockInfo> mockInfoList = ExerciseHandler.getMockInfoList(data);
                    if (!mockInfoList.isEmpty()) {
                        MockInfo mockInfo = mockInfoList.get(0);
                        scid = String.valueOf(mockInfo.getId());
                        mMockTitle.setText(mockInfo.getName());
                        // The server value is in seconds. Example: 90 becomes 90000 ms, and the
                        // runnable then shows the remaining time once a second.
                        countDown = mockInfo.getCountDown() * 1000L;
                        handler.removeCallbacks(countDownRunnable);
                        if (countDown > 0) {
                            handler.post(countDownRunnable);
                        } else {
                            // With no time left, the mock's own message is shown in place of a
                            // countdown.
                            mMockDesc.setText(mockInfo.getMsg());
                        }
                    }

                } else {
                    // Any non-zero code hides the whole mock card.
                    mMockLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Holds the two ExerciseFragment pages for the adapter; it is filled in initViewData.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tab titles in page order; the labels match the text set on mModeTv for each mode.
     */
    private final String[] TITLES = {"来15题", "单题模式"};

    /**
     * Id of the mock shown on the card, passed to NewMockExamActivity; it stays null until a
     * response with at least one mock arrives.
     */
    private String scid;

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in a try block so that an exception from EventBus does not stop the cleanup
            // below.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes the countdown so it no longer runs or writes to views after the fragment is
        // destroyed.
        handler.removeCallbacks(countDownRunnable);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventBus(EventBusInfo eventBusInfo) {
        switch (eventBusInfo.getType()) {
            case 3: {
                getSpecialExercises();
                loadAd();
            }
            break;
        }
    }

    /**
     * One handler for every clickable item bound in the layout, chosen by view id.
     */
    @OnClick({R.id.ll_random_answer, R.id.ll_previous_exampapers, R.id.ll_my_notes, R.id.ll_retraining, R.id.rl_mock, R.id.ll_no_exam, R.id.tv_change_exam})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_random_answer:
                // 随机抽题
                randomAnswer();
                break;
            case R.id.ll_previous_exampapers:
                // 查看试卷
                Bundle paperListBundle = new Bundle();
                paperListBundle.putString("tabId", tabId);
                SysUtils.startAct(getActivity(), new PaperListActivity(), paperListBundle);
                break;
            case R.id.ll_my_notes:
                // 查看笔记
                SysUtils.startAct(getActivity(), new MyNotesActivity());
                break;
            case R.id.ll_no_exam:
            case R.id.tv_change_exam:
                // 选择试卷界面
                Bundle bundle = new Bundle();
                bundle.putString("tabId", tabId);
                SysUtils.startAct(getActivity(), new ExerciseListActivity(), bundle);
                break;
            case R.id.ll_retraining:
                SysUtils.startAct(getActivity(), new MyLoveExamActivity());
                break;
            case R.id.rl_mock:
                // Passes scid from the last mock response, which is null if none has arrived yet.
                getActivity().startActivity(new Intent(getActivity(), NewMockExamActivity.class)
                        .putExtra("scid", scid));
                break;
        }
    }

    /**
     * Asks the server for 15 questions from category 0 of this tab and opens the answer screen
     * with them.
     */
    private void randomAnswer() {
        MobileApiClient mobileApiClient = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("cateId", 0);
        params.put("num", 15);
        params.put("tab", tabId);
        mobileApiClient.sendNormalRequest(1, Urls.getExerciseChoutiUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                // The loading dialog is closed on every response, before the code is checked.
                hideLoading();
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));
                    ExerciseUtils.goToExercise(getActivity(), exercise, new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> simpleExercises) {
                            // 跳转到答题页面
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", simpleExercises);
                            // The answer screen receives the exercise, its id, the prepared
                            // question list and type 2.
                            bundle.putInt("type", 2);
                            SysUtils.startAct(getActivity(), new ExerciseDoActivity(), bundle);
                        }
                    });
                }
            }
        });

        // The dialog is shown right after the request is sent; the response callback is what
        // closes it.
        showLoading(getActivity(), "请稍等");
    }

    private void getSpecialExercises() {
    }

    private void initSpecialExercises() {
    }
}
