/*
 * Shows one course, picked by the integer "course_id" extra, and routes the user into buying,
 * trial viewing or lessons. onCreate binds the views and reads the id, then initView wires the
 * refresh, tab and comment listeners before getCourseDetail requests "course/detail". Almost
 * everything on screen comes from that one response, kept in mCourseInfo and the isStudent flag.
 * Purchase state decides the bottom bar, the tab order and which fragment sits at each pager
 * index. enterLesson and enterFreeLesson ask the server again before opening a live, playback or
 * video screen, and returning from checkout or playback reloads data.
 */
package com.belriro.gwy.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.forward.androids.utils.LogUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.adapter.SchoolDescFragment;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.CourseHelpInfo;
import com.belriro.entity.CourseLinkInfo;
import com.belriro.entity.LessonInfo;
import com.belriro.entity.LessonLiveInfo;
import com.belriro.entity.NewCourseInfo;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.ShareBaseActivity;
import com.belriro.gwy.SchoolOrderActivity;
import com.belriro.gwy.ZhiLiaoActivity;
import com.belriro.gwy.activity.other.WebViewActivity;
import com.belriro.gwy.adapter.MyFragmentAdapter;
import com.belriro.gwy.bjy.BjyLiveActivity;
import com.belriro.gwy.bjy.BjyPlayBackActivity;
import com.belriro.gwy.fragment.CourseCommentFragment;
import com.belriro.gwy.fragment.CourseLessonFragment;
import com.belriro.gwy.fragment.TeacherListFragment;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.CourseHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailActivity extends ShareBaseActivity {

    /**
     * Request code for the checkout screen; onActivityResult re-fetches the course only when that
     * screen returns RESULT_OK under this code.
     */
    private static final int COURSE_BUY_REQUEST_CODE = 1009;
    /**
     * Request code for the video player; any return under it reloads the lesson list, whatever the
     * result code.
     */
    private static final int COURSE_TO_PLAY = 1010;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.iv_course_cover)
    ImageView ivCourseCover;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    /**
     * Container for the tag chips that initLabel builds; it is emptied before each rebuild.
     */
    @BindView(R.id.ll_label)
    LinearLayout mLabelLayout;
    /**
     * Trial-lesson block, hidden unless the course has at least one free lesson; rlFreeOne and
     * rlFreeTwo show the first two.
     */
    @BindView(R.id.ll_free)
    LinearLayout llFree;
    @BindView(R.id.tv_free_title_one)
    TextView tvFreeTitleOne;
    @BindView(R.id.tv_free_title_two)
    TextView tvFreeTitleTwo;
    @BindView(R.id.tv_free_teacher_one)
    TextView tvFreeTeacherOne;
    @BindView(R.id.tv_free_teacher_two)
    TextView tvFreeTeacherTwo;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.my_viewpager)
    MyViewPager mViewPager;
    /**
     * Purchase bar, hidden for students; for non-students it shows either nowBuy alone or the
     * llBuy and llBuyOther pair.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_buy)
    LinearLayout llBuy;
    @BindView(R.id.ll_buy_other)
    LinearLayout llBuyOther;
    @BindView(R.id.tv_course_price)
    TextView tvCoursePrice;
    @BindView(R.id.tv_other_price)
    TextView tvOtherPrice;
    @BindView(R.id.tv_buy_other)
    TextView tvBuyOther;
    @BindView(R.id.now_buy)
    TextView nowBuy;
    /**
     * Pull-to-refresh wrapper; the app bar offset listener switches it on and off, and each
     * refresh path must end in setRefreshing(false) through refreshFish or the tab's own fragment.
     */
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Write-a-comment button; the tab listener shows it only for students on pager index 2, where
     * the comment fragment sits in both tab orders.
     */
    @BindView(R.id.tv_comment)
    TextView mCommentTv;
    @BindView(R.id.rl_free_one)
    RelativeLayout rlFreeOne;
    @BindView(R.id.rl_free_two)
    RelativeLayout rlFreeTwo;

    /**
     * Parsed course from the last successful "course/detail" response; null until then, and
     * replaced on every re-fetch.
     */
    private NewCourseInfo mCourseInfo;
    private MyFragmentAdapter mMyFragmentAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept so that refresh, playback return and the comment button can reach these fragments; both
     * are re-created each time initViewPager runs.
     */
    private CourseLessonFragment mCourseLessonFragment;
    private CourseCommentFragment mCourseCommentFragment;
    private Unbinder mUnbinder;
    /**
     * Set from the launch extras; a value of 0 or less makes initData call finish().
     */
    private int course_id = 0;
    private String courseDesc;
    /**
     * True when the server reports the user as enrolled; it decides the tab order, the purchase
     * bar, download access and the comment button.
     */
    private boolean isStudent;
    /**
     * Last selected pager index; the refresh listener reads it to choose which fragment reloads.
     */
    private int tabPosition;
    /**
     * Web page for the help offer, built only in the courseHelp branch of getCourseDetail; the
     * llBuyOther click opens it when there is no linked course.
     */
    private String courseHelpUrl;
    /**
     * Linked course id taken from CourseLinkInfo; when it is above 0 the llBuyOther click opens
     * that course in place of this one.
     */
    private int otherCourseId;
    /**
     * Set after a successful checkout, so the next detail response shows the assistant's WeChat
     * dialog once the user is a student.
     */
    private boolean isGoToOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Views must be bound before initView, which sizes ivCourseCover and attaches listeners to
        // the bound widgets.
        mUnbinder = ButterKnife.bind(this);

        //状态栏黑色字体
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // initData runs first because initView ends by requesting the course with course_id.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when the key is missing, so a missing id also reaches the
        // finish() below.
        course_id = bundle.getInt("course_id");
        if (course_id <= 0) {
            finish();
        }
    }

    private void initView() {
        int screenWidth = APPUtils.getScreenWidth(this);
        // Cover height is half the screen width: for a 1080 px screen, 1080 * 8 / 16 = 540 px. The
        // multiply comes first, so integer division drops at most one pixel.
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 8 / 16);
        ivCourseCover.setLayoutParams(clp);
        ivCourseCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 while the app bar is fully expanded and goes negative as it
                // collapses. Pull-to-refresh works only at 0, so an upward scroll inside the pager
                // is not taken as a refresh gesture.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    //mTabLayout滑动到顶端之后将下拉刷新关闭，这样可以避免滑动冲突
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // For students, index 0 holds the lessons fragment, and index 2 holds the comments
                // in both orders. Other indexes have nothing to reload, so refreshFish stops the
                // spinner at once.
                if (tabPosition == (isStudent ? 0 : 1)) {
                    if (mCourseLessonFragment != null)
                        mCourseLessonFragment.loadData();
                } else if (tabPosition == 2) {
                    if (mCourseCommentFragment != null)
                        mCourseCommentFragment.onRefresh();
                } else {
                    refreshFish();
                }
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabPosition = position;
                // Non-students never see the comment button, so the tab index affects visibility
                // only once isStudent is true.
                if (isStudent) {
                    if (tabPosition == 2) {
                        mCommentTv.setVisibility(View.VISIBLE);
                    } else {
                        mCommentTv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Comment writing is handled by the comment fragment; before initViewPager has run, the
        // null check makes the tap do nothing.
        mCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCourseCommentFragment != null)
                    mCourseCommentFragment.onComment();
            }
        });

        // The first detail request starts here; each screen state the listeners above depend on is
        // set in its response.
        getCourseDetail();
    }

    /**
     * Stays false until the first successful detail response, then follows the server's student
     * flag.
     */
    public boolean getStudentStatus() {
        return isStudent;
    }

    /**
     * Returns the course's about text from the last detail response, or null before one arrives.
     */
    public String getCourseDesc() {
        return courseDesc;
    }

    /**
     * Stops the refresh spinner; fragments and the refresh listener call it when their own reload
     * ends.
     */
    public void refreshFish() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Checks the lesson's status on the client first: live lessons with status 1, 4 or 6 show a
     * message and send no request. Otherwise it posts "lesson/enter" with the course and lesson
     * ids, and the response decides which screen opens.
     */
    public void enterLesson(final LessonInfo lessonInfo) {
        if ("live".equals(lessonInfo.getType())) {
            if (lessonInfo.getStatus() == 1) {
                SysUtils.showError("直播尚未开始");
                return;
            } else if (lessonInfo.getStatus() == 4) {
                SysUtils.showError("直播已结束");
                return;
            } else if (lessonInfo.getStatus() == 6) {
                SysUtils.showError("直播已结束，回放转换中");
                return;
            }
        }
        SchoolApiClient other = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", lessonInfo.getCourseId());
        params.put("lessonId", lessonInfo.getId());
        // The handler hides the loading dialog shown just after this call, then acts only when
        // code is 0. getInt throws JSONException if "code" is absent.
        other.sendNormalRequest("lesson/enter", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject rootJO, JSONObject dataJO) throws JSONException {
                hideLoading();
                int code = rootJO.getInt("code");
                if (code == 0) {
                    // The server's lesson replaces the tapped one because it carries fresh status
                    // and play data. Learn time and learn status are copied over from the tapped
                    // item so the player receives the user's progress.
                    LessonInfo lessonInfoClone = CourseHandler.getLesson(dataJO.optJSONObject("lesson"));
                    if (lessonInfoClone != null) {
                        lessonInfoClone.setLearnTime(lessonInfo.getLearnTime());
                        lessonInfoClone.setLearnStatus(lessonInfo.getLearnStatus());
                        if ("live".equals(lessonInfoClone.getType())) {
                            // Status is re-checked on the server's copy, because it may have
                            // changed since the list was loaded.
                            if (lessonInfoClone.getStatus() == 1) {
                                SysUtils.showError("直播尚未开始");
                            } else if (lessonInfoClone.getStatus() == 2 || 7 == lessonInfoClone.getStatus()) {
                                // 百家云直播
                                LessonLiveInfo lessonLiveInfo = lessonInfoClone.getLessonLiveInfo();
                                // A live room opens only when live info exists and the platform is
                                // "baijiayun"; for any other platform this branch opens nothing.
                                if (lessonLiveInfo != null && !"lanberio".equals(lessonInfoClone.getPlatform())
                                        && "baijiayun".equals(lessonInfoClone.getPlatform())) {
                                    startActivity(new Intent(CourseDetailActivity.this, BjyLiveActivity.class)
                                            .putExtra("facePaper", lessonInfoClone.getFacePaper())
                                            .putExtra("room_id", lessonLiveInfo.getRoom_id())
                                            .putExtra("course_Id", lessonInfoClone.getCourseId())
                                            .putParcelableArrayListExtra("news_list", lessonInfoClone.getAdList())
                                    );
                                }
                            } else if (lessonInfoClone.getStatus() == 3) {
                                // Status 3 builds a playback bundle from the tapped lessonInfo,
                                // not the server copy, including its room id, class token and
                                // progress.
                                if ("lanberio".equals(lessonInfoClone.getPlatform()) || "baijiayun".equals(lessonInfoClone.getPlatform())) {
                                    try {
                                        LessonLiveInfo lessonLiveInfo = lessonInfo.getLessonLiveInfo();
                                        if (lessonLiveInfo != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("title", lessonInfo.getTitle());
                                            bundle.putString("roomId", lessonLiveInfo.getRoomId());
                                            bundle.putInt("learnTime", (int) lessonInfo.getLearnTime());
                                            bundle.putInt("courseId", lessonInfo.getCourseId());
                                            // The lesson id is a string; a non-numeric value
                                            // throws NumberFormatException, which the catch below
                                            // logs, and no screen opens.
                                            bundle.putInt("lessonId", Integer.parseInt(lessonInfo.getId()));
                                            bundle.putString("classToken", lessonLiveInfo.getToken());
                                            bundle.putString("learnStatus", lessonInfo.getLearnStatus());
                                            bundle.putInt("playMod", 0);
                                            bundle.putBoolean("isOnLine", true);
                                            // The face-paper value here comes from the course,
                                            // while the live branch above reads it from the
                                            // lesson.
                                            bundle.putString("facePaper", mCourseInfo.getFacePaper());
                                            bundle.putParcelableArrayList("news_list", lessonInfo.getAdList());
                                            // Only "baijiayun" starts the playback screen; a
                                            // "lanberio" lesson builds the bundle and then stops.
                                            if ("baijiayun".equals(lessonInfo.getPlatform())) {
                                                SysUtils.startAct(CourseDetailActivity.this, new BjyPlayBackActivity(), bundle);
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtils.LOGE("TAG", "e.printStackTrace()==" + e.toString());
                                    }
                                }
                            } else if (lessonInfoClone.getStatus() == 4) {
                                SysUtils.showError("直播已结束");
                            } else if (lessonInfoClone.getStatus() == 6) {
                                SysUtils.showError("活动已结束，回放转换中");
                            }

                        } else if (mCourseInfo != null) {
                            // 点播
                            Intent intent = new Intent(CourseDetailActivity.this, AliVideoPlayActivity.class);
                            intent.putExtra("lesson", lessonInfoClone);
                            intent.putExtra("isStudent", isStudent);
                            intent.putExtra("facePaper", mCourseInfo.getFacePaper());
                            intent.putExtra("course_title", mCourseInfo.getTitle());
                            startActivityForResult(intent, COURSE_TO_PLAY);
                        }
                    }
                }
            }
        });

        // Shown after the request is sent; hideLoading in the handler closes it.
        showLoading(this, "请稍等");
    }

    /**
     * Plays a trial lesson with no enrollment check. It asks the server for a play auth for the
     * lesson's Alivid, stores it on the lesson object and opens the video player. That object is
     * the same list element that mCourseInfo holds, so the auth stays on it.
     */
    public void enterFreeLesson(final LessonInfo lessonInfo) {
        SchoolApiClient other = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", lessonInfo.getCourseId());
        params.put("vid", lessonInfo.getAlivid());
        other.sendNormalRequest(Urls.getRecommendAliyunPlayauthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject rootJO, JSONObject dataJO) throws JSONException {
                hideLoading();
                int code = rootJO.getInt("code");
                if (code == 0) {
                    lessonInfo.setPlayauth(dataJO.optString("playauth"));
                    Intent intent = new Intent(CourseDetailActivity.this, AliVideoPlayActivity.class);
                    intent.putExtra("lesson", lessonInfo);
                    intent.putExtra("facePaper", mCourseInfo.getFacePaper());
                    intent.putExtra("course_title", mCourseInfo.getTitle());
                    // Started without a request code, so returning from a trial does not reload
                    // the lesson list.
                    startActivity(intent);
                }
            }
        });

        showLoading(this, "请稍等");
    }

    /**
     * Fetches the course and rebuilds the screen from it. It runs at start-up and again after a
     * successful checkout.
     */
    private void getCourseDetail() {
        SchoolApiClient other = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", course_id);
        other.sendNormalRequest("course/detail", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject rootJO, JSONObject dataJO) throws JSONException {
                hideLoading();
                // optInt returns 0 when "code" is missing, so a response without a code is treated
                // as success here, unlike the lesson requests.
                int code = rootJO.optInt("code");
                if (code == 0) {
                    mCourseInfo = CourseHandler.getCourseDetail(dataJO);
                    if (mCourseInfo != null) {
                        // These fields feed doShare for the share button. They stay unset until
                        // this response succeeds.
                        shareTitle = mCourseInfo.getTitle();
                        shareResume = mCourseInfo.getSubtitle();
                        sharePicUrl = mCourseInfo.getSmallPicture();
                        shareUrl = Urls.getCourseShareUrl(course_id);
                        isStudent = mCourseInfo.isStudent();
                        courseDesc = mCourseInfo.getAbout();

                        GlideLoadUtils.getInstance().glideLoad(CourseDetailActivity.this, mCourseInfo.getLargePicture(), ivCourseCover, R.drawable.gallery_default_image);
                        tvCourseTitle.setText(mCourseInfo.getTitle());

                        // For an enrolled user the purchase bar is hidden. The assistant dialog
                        // appears only on the re-fetch that follows a completed checkout.
                        if (isStudent) { // 已经购买
                            llBottom.setVisibility(View.GONE);

                            if (isGoToOrder) {
                                DialogUtils.showCopyWxDialog(CourseDetailActivity.this, "", "", mCourseInfo.getCourseHelpWeixin());
                            }
                        } else {

                            llBottom.setVisibility(View.VISIBLE);
                            CourseLinkInfo courseLinkInfo = mCourseInfo.getCourseLinkInfo();
                            CourseHelpInfo courseHelp = mCourseInfo.getCourseHelp();
                            // A linked course takes priority over the help offer. Both show the
                            // price pair and hide nowBuy, and only the linked case sets
                            // otherCourseId.
                            if (courseLinkInfo != null && courseLinkInfo.getCourseId() > 0) {
                                llBuy.setVisibility(View.VISIBLE);
                                llBuyOther.setVisibility(View.VISIBLE);
                                nowBuy.setVisibility(View.GONE);
                                tvBuyOther.setText(courseLinkInfo.getBtnName());
                                tvOtherPrice.setText("¥" + courseLinkInfo.getPrice());
                                otherCourseId = courseLinkInfo.getCourseId();
                                tvCoursePrice.setText("¥" + mCourseInfo.getPrice());
                            } else if (courseHelp != null) {
                                llBuy.setVisibility(View.VISIBLE);
                                llBuyOther.setVisibility(View.VISIBLE);
                                nowBuy.setVisibility(View.GONE);
                                tvCoursePrice.setText("¥" + mCourseInfo.getPrice());
                                tvBuyOther.setText(courseHelp.getHelp_name());
                                // The help page address combines the help URL with this course id,
                                // the expiry days and the help count.
                                courseHelpUrl = Urls.getCourseHelpUrl(courseHelp.getCourseHelpUrl(), course_id, courseHelp.getExpireday(), courseHelp.getHelp_num());
                            } else {
                                // With neither a link nor a help offer, a single button shows "buy
                                // now" followed by the price.
                                nowBuy.setText("立即购买¥" + mCourseInfo.getPrice());
                                nowBuy.setVisibility(View.VISIBLE);
                                llBuy.setVisibility(View.GONE);
                                llBuyOther.setVisibility(View.GONE);
                            }
                        }

                        // Tags are rebuilt on every response, since the purchase state may have
                        // changed.
                        initLabel(mCourseInfo.getTags());

                        // The pager is rebuilt so the tab order matches the current isStudent
                        // value; this has to run after isStudent is set above.
                        initViewPager();

                        List<LessonInfo> freeLessonList = mCourseInfo.getFreeLessonList();
                        initFreeLesson(freeLessonList);
                    }
                }
            }
        });

        showLoading(this, "请稍等");
    }

    /**
     * Builds four tabs. Students get lessons first and non-students get the description first,
     * with comments at index 2 and teachers at index 3 either way. The titles array follows the
     * same order as the fragments list.
     */
    private void initViewPager() {
        LogUtils.LOGE("TAG", "mCourseInfo.getTeacherList() ==" + mCourseInfo.getTeacherList());
        // The list is cleared so that a second detail response does not add a second set of four
        // fragments to the shared list.
        fragments.clear();
        mCourseLessonFragment = CourseLessonFragment.newInstance(course_id);
        mCourseCommentFragment = CourseCommentFragment.newInstance(course_id);
        String[] titles;
        if (isStudent) {
            titles = new String[]{"课时", "简介", "评价", "老师"};
            fragments.add(mCourseLessonFragment);
            fragments.add(SchoolDescFragment.newInstance());
            fragments.add(mCourseCommentFragment);
            fragments.add(TeacherListFragment.newInstance(mCourseInfo.getTeacherList()));
        } else {
            titles = new String[]{"简介", "课时", "评价", "老师"};
            fragments.add(SchoolDescFragment.newInstance());
            fragments.add(mCourseLessonFragment);
            fragments.add(mCourseCommentFragment);
            fragments.add(TeacherListFragment.newInstance(mCourseInfo.getTeacherList()));
        }

        mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(mMyFragmentAdapter);
        tabLayout.setViewPager(mViewPager);
    }

    /**************************************** 标签 ********************************************/

    private void initLabel(String labels) {
        if (TextUtils.isEmpty(labels)) {
            mLabelLayout.setVisibility(View.GONE);
        } else {
            mLabelLayout.setVisibility(View.VISIBLE);
            // Earlier chips are removed, so a re-fetch does not add the same tags twice.
            mLabelLayout.removeAllViews();
            String[] split = labels.split(",");
            for (int i = 0; i < split.length; i++) {
                TextView tvLabel = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins and padding are raw pixels, while setTextSize(10) below is in scaled
                // pixels, the default unit for that call.
                layoutParams.setMargins(15, 10, 15, 10);
                tvLabel.setLayoutParams(layoutParams);
                tvLabel.setText(split[i]);
                tvLabel.setTextSize(10);
                tvLabel.setPadding(15, 5, 15, 5);
                tvLabel.setBackgroundResource(R.drawable.common_blue_3dp);
                tvLabel.setTextColor(ContextCompat.getColor(this, R.color.blueB));
                mLabelLayout.addView(tvLabel);
            }
        }
    }

    /**
     * Fills at most two trial slots: none hides the block, one shows only the first slot, and two
     * or more show the first two. Any lessons after the second are not shown.
     */
    private void initFreeLesson(List<LessonInfo> freeLessonList) {
        LogUtils.LOGE("TAG", "freeLessonList.size == " + (freeLessonList == null ? 0 : freeLessonList.size()));
        if (freeLessonList == null || freeLessonList.isEmpty()) {
            llFree.setVisibility(View.GONE);
        } else if (freeLessonList.size() == 1) {
            llFree.setVisibility(View.VISIBLE);
            rlFreeOne.setVisibility(View.VISIBLE);
            rlFreeTwo.setVisibility(View.GONE);
            tvFreeTitleOne.setText(freeLessonList.get(0).getTitle());
            tvFreeTeacherOne.setText("主讲：" + freeLessonList.get(0).getSpeaker());
        } else {
            llFree.setVisibility(View.VISIBLE);
            rlFreeOne.setVisibility(View.VISIBLE);
            rlFreeTwo.setVisibility(View.VISIBLE);
            tvFreeTitleOne.setText(freeLessonList.get(0).getTitle());
            tvFreeTeacherOne.setText("主讲：" + freeLessonList.get(0).getSpeaker());
            tvFreeTitleTwo.setText(freeLessonList.get(1).getTitle());
            tvFreeTeacherTwo.setText("主讲：" + freeLessonList.get(1).getSpeaker());
        }
    }

    /**********************************************************************************/
    // 检查用户是否设置姓名
    private void checkUser() {
        String setName = ConfigManager.instance().getSetName();
        if ("0".equals(setName)) {
            DialogUtils.showEditNameDialog(this, new MyOnCallBackListener() {
                @Override
                public void onSubmit(String data) {
                    MobileApiClient other = new MobileApiClient(CourseDetailActivity.this);
                    Map<String, Object> params = new HashMap<>();
                    params.put("nickname", data);
                    // The request sends type "1" with the chosen nickname.
                    params.put("type", "1");
                    other.sendNormalRequest("nickname/modify", params, new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject rootJO, JSONObject dataJO) throws JSONException {
                            hideLoading();
                            int code = rootJO.getInt("code");
                            if (code == 0) {
                                SysUtils.showSuccess("姓名已修改");
                                ConfigManager.instance().setSetName("1");
                                // The stored nickname is read from the response's user object, not
                                // from the text the user typed.
                                ExamApplication.putString("nickname", dataJO.optJSONObject("user").optString("nickname"));
                            }

                        }
                    });

                    showLoading(CourseDetailActivity.this, "请稍等");
                }
            });
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_ziliao, R.id.ll_zhujiao, R.id.now_buy, R.id.ll_buy, R.id.ll_buy_other, R.id.ll_share, R.id.ll_download, R.id.rl_free_one, R.id.rl_free_two})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_share: // 分享
                doShare(this);
                break;
            case R.id.ll_download: // 下载
                // Downloads are for students only; others get a message and nothing opens.
                if (!isStudent) {
                    SysUtils.showError("你还不是课程学员，请先购买课程");
                    return;
                }
                if (mCourseInfo != null) {
                    // Live platforms ("baijiayun" or "lanberio") open the live download screen,
                    // and any other platform opens the video download screen. Both get the same
                    // id, cover and title.
                    if ("baijiayun".equals(mCourseInfo.getPlatform()) || "lanberio".equals(mCourseInfo.getPlatform())) { // 直播
                        Bundle bundle = new Bundle();
                        bundle.putInt("course_id", course_id);
                        bundle.putString("course_cover", mCourseInfo.getLargePicture());
                        bundle.putString("course_name", mCourseInfo.getTitle());
                        SysUtils.startAct(CourseDetailActivity.this, new LiveDownloadActivity(), bundle);
                    } else { // 点播
                        Bundle bundle = new Bundle();
                        bundle.putInt("course_id", course_id);
                        bundle.putString("course_cover", mCourseInfo.getLargePicture());
                        bundle.putString("course_name", mCourseInfo.getTitle());
                        SysUtils.startAct(CourseDetailActivity.this, new VideoDownloadActivity(), bundle);
                    }
                }
                break;
            case R.id.ll_ziliao: // 资料
                Bundle bundle = new Bundle();
                bundle.putInt("courseId", course_id);
                // The materials screen opens for everyone and receives the purchase flag alongside
                // the course id.
                bundle.putBoolean("isBuy", isStudent);
                SysUtils.startAct(this, new ZhiLiaoActivity(), bundle);
                break;
            case R.id.ll_zhujiao: // 助教
                DialogUtils.showCopyWxDialog(this, "", "", mCourseInfo.getCourseHelpWeixin());
                break;
            // Both buy buttons open checkout with the whole parsed course and payType "online". A
            // RESULT_OK return triggers a re-fetch.
            case R.id.now_buy:
            case R.id.ll_buy:
                // 购买课程
                Bundle bundleOne = new Bundle();
                // the order screen reads the course as a SchoolCourse
                bundleOne.putParcelable("course", new SchoolCourse(mCourseInfo.getId(), mCourseInfo.getTitle(), mCourseInfo.getSubtitle(),
                        Double.parseDouble(mCourseInfo.getPrice()), 0, 0, mCourseInfo.getLargePicture(), 0, mCourseInfo.getAbout(),
                        mCourseInfo.getSmallPicture(), 0, mCourseInfo.getMiddlePicture(), 0));
                bundleOne.putString("payType", "online");
                Intent intent = new Intent(CourseDetailActivity.this, SchoolOrderActivity.class);
                intent.putExtras(bundleOne);
                startActivityForResult(intent, COURSE_BUY_REQUEST_CODE);
                break;
            case R.id.ll_buy_other:  // 想要更多内容按钮
                LogUtil.e("TAG", "otherCourseId ==" + otherCourseId);
                // A linked course opens a new detail screen for that id and closes this one. The
                // help page is used only when there is no linked course id.
                if (otherCourseId > 0) {
                    Bundle otherCourseBundle = new Bundle();
                    otherCourseBundle.putInt("course_id", otherCourseId);
                    SysUtils.startAct(this, new CourseDetailActivity(), otherCourseBundle);
                    finish();
                } else if (!TextUtils.isEmpty(courseHelpUrl)) {
                    LogUtil.e("TAG", "courseHelpUrl ==" + courseHelpUrl);
                    Intent helpIntent = new Intent(this, WebViewActivity.class);
                    helpIntent.putExtra("extra_url", courseHelpUrl);
                    startActivity(helpIntent);
                }
                break;
            case R.id.rl_free_one: // 试看课1
                // The lesson gets this course's id first, because enterFreeLesson sends
                // lessonInfo.getCourseId() in its request.
                List<LessonInfo> freeLessonList = mCourseInfo.getFreeLessonList();
                if (freeLessonList != null && freeLessonList.size() > 0) {
                    LessonInfo lessonInfo = freeLessonList.get(0);
                    lessonInfo.setCourseId(mCourseInfo.getId());
                    enterFreeLesson(lessonInfo);
                }
                break;
            case R.id.rl_free_two: // 试看课2
                // The second trial slot uses the list element at index 1.
                List<LessonInfo> freeLessonTwoList = mCourseInfo.getFreeLessonList();
                if (freeLessonTwoList != null && freeLessonTwoList.size() >= 1) {
                    LessonInfo lessonInfoTwo = freeLessonTwoList.get(1);
                    lessonInfoTwo.setCourseId(mCourseInfo.getId());
                    enterFreeLesson(lessonInfoTwo);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed purchase sets isGoToOrder before re-fetching, so the response shows the
        // assistant dialog and rebuilds the tabs in student order.
        if (requestCode == COURSE_BUY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            isGoToOrder = true;
            getCourseDetail();
        } else if (requestCode == COURSE_TO_PLAY) {
            // Any return from the player under COURSE_TO_PLAY reloads the lesson list after 500
            // ms, so it shows the progress just recorded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCourseLessonFragment.loadData();
                }
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinds the ButterKnife view references after the base class cleanup; the null check
        // covers a destroy before binding finished.
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
