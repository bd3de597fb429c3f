/*
 * Shows a screen with a list of mock exams and an intro video on top. On every resume, and after a
 * pull-to-refresh, it fetches the exam list, title, intro and video info. Tapping a list item
 * picks an action from the item's status: sign up, open the paper, show a tip dialog, or open the
 * result page. A successful sign-up refreshes the list and offers to request calendar permission
 * and add a reminder. The video is prepared once: temporary credentials are fetched first and only
 * then handed to the player; `isPause`, the play icon and a main-thread Handler keep the control
 * overlay in step with playback.
 */
package com.belriro.gwy.activity.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.VidSts;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.MockDetailInfo;
import com.belriro.entity.MockInfo;
import com.belriro.entity.StsAuthInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.MockExamAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.parse.VideoHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.CalendarReminderUtils;
import com.belriro.util.DialogUtils;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模考
 */
public class NewMockExamActivity extends NewBaseActivity {
    /**
     * Message codes for `mHandler`: `HIDE_VIDEO_CONTROL` hides the control overlay and the cover
     * image, while `SHOW_VIDEO_CONTROL` shows the overlay again.
     */
    private static final int HIDE_VIDEO_CONTROL = 1;
    private static final int SHOW_VIDEO_CONTROL = 2;

    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private MockExamAdapter mAdapter;

    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    /**
     * Created once in `initVideo` and released in `onDestroy`; every playback and surface callback
     * goes through this instance.
     */
    private AliPlayer aliyunVodPlayer;
    /**
     * Becomes true only after credentials arrive and `prepare()` has been called; while true,
     * later list refreshes skip re-fetching the video, and the empty-area tap may toggle playback.
     */
    private boolean isPrepared;
    /**
     * Starts true, so the first call to `playOrPause` starts playback instead of pausing it.
     */
    private boolean isPause = true;
    @BindView(R.id.iv_cover)
    ImageView mCoverIv;
    @BindView(R.id.iv_play)
    ImageView mPlayIv;
    @BindView(R.id.rl_video)
    RelativeLayout mVideoLayout;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    //视频点击时的显示
    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * The adapter holds this same list object, so refreshes must clear and refill it in place;
     * assigning a new list here would leave the adapter showing stale rows.
     */
    private List<MockInfo> mockInfoList = new ArrayList<>(15);
    /**
     * The item tapped most recently; the calendar callback later reads its exam time, so it must
     * still refer to the exam that was just joined.
     */
    private MockInfo mMockInfo;

    private String vid;
    private String scid;

    private Unbinder unbinder;

    /**
     * Binding must happen before `initEvent` and `initViewData`, since both use the views that
     * ButterKnife injects; data loading itself waits for `onResume`.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenlun_exercise);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        unbinder = ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    /**
     * The "scid" extra is the only input the list request sends; if it is absent, null is put into
     * the request parameters.
     */
    private void initData() {
        scid = getIntent().getStringExtra("scid");
    }

    private void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Sizes the status-bar spacer and the video box, sets up the list and its click routing, then
     * creates the player.
     */
    private void initViewData() {
        viewStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));
        int screenWidth = APPUtils.getScreenWidth(this);
        // Keeps the video box at 16:9 using integer division; for example, a width of 1080 gives
        // 1080 * 9 / 16 = 607.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
        params.addRule(RelativeLayout.BELOW, R.id.view_statusBar);
        mVideoLayout.setLayoutParams(params);
        //recycler
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MockExamAdapter(this, mockInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each branch below uses the same status value and the item's countdown fields,
                // both taken from the most recent list response.
                mMockInfo = mockInfoList.get(position);
                int status = mMockInfo.getStatus();
                switch (status) {
                    case 0:
                        joinExam(mMockInfo.getId());
                        break;
                    case 1:
                        // With status 1, the paper opens only once the countdown has reached the
                        // allowed entry window. For example, a countDown of 600 against an
                        // allowExamTime of 300 shows the tip with the formatted show time, while a
                        // countDown of 200 opens the paper.
                        if (mMockInfo.getCountDown() > mMockInfo.getAllowExamTime()) {
                            DialogUtils.showTipsDialog(NewMockExamActivity.this, String.format(Locale.getDefault(), getResources().getString(R.string.mock_tips), mMockInfo.getShowExamTime()));
                        } else {
                            getPaperDetail(mMockInfo.getId());
                        }
                        break;
                    case 2:
                        // With status 2, the paper opens only while the countdown is still
                        // positive; at zero or below, the user is told the exam has already
                        // started.
                        if (mMockInfo.getCountDown() > 0) {
                            getPaperDetail(mMockInfo.getId());
                        } else {
                            DialogUtils.showTipsDialog(NewMockExamActivity.this, "考试已开始，下次按时参加哦");
                        }
                        break;
                    case 3:
                        DialogUtils.showTipsDialog(NewMockExamActivity.this, "考试已结束，下次按时参加哦");
                        break;
                    case 4:
                        // Opens the result page for a finished exam, passing the exercise id, type
                        // 3 and the paper id; `getPaperDetail` also passes type 3.
                        Bundle bundle = new Bundle();
                        bundle.putInt("exerciseId", mMockInfo.getEid());
                        bundle.putInt("type", 3);
                        bundle.putInt("paperId", mMockInfo.getId());
                        SysUtils.startAct(NewMockExamActivity.this, new ExerciseResultActivity(), bundle);
                        break;
                    case 5:
                        DialogUtils.showTipsDialog(NewMockExamActivity.this, "已交卷，等待考试结束后公布答案");
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        initVideo();
    }

    /**
     * The player loops and fits video to the box without cropping; a data source is set only
     * later, in `initSts`.
     */
    private void initVideo() {
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        aliyunVodPlayer.setLoop(true);
        aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // The player renders only while a surface exists. It attaches when the surface is created,
        // redraws when the size changes, and detaches when the surface is destroyed, so it never
        // draws to a dead surface.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                LogUtils.LOGE("TAG", "aliyunVodPlayer surfaceCreated 成功");
                aliyunVodPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                aliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                aliyunVodPlayer.setDisplay(null);
            }
        });
        // On completion, the overlay is shown again and `isPause` is set, so the next tap on the
        // play icon calls `start()`.
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.LOGE("TAG", "aliyunVodPlayer 播放完成事件");
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                isPause = true;
            }
        });
        // Errors are only logged; `isPause` and the overlay are left unchanged.
        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.LOGE("TAG", "errorInfo ==" + errorInfo.getMsg() + "|getExtra==" + errorInfo.getExtra());
                LogUtils.LOGE("TAG", "aliyunVodPlayer 出错事件");
            }
        });
    }

    /**
     * Requests temporary access credentials with an empty parameter map. Only when the code is 0
     * and the parsed auth is non-null does it build a `VidSts` from the configured region, the
     * three credential values and the given vid.
     */
    private void initSts(final String vid) {
        SchoolApiClient apiClient = new SchoolApiClient(this);
        HashMap<String, Object> paramsMap = new HashMap<>();
        apiClient.sendNormalRequest(Urls.getShortVideoAuthUrl(), paramsMap, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject responseJson, JSONObject dataObj) throws JSONException {
                int codeNum = responseJson.getInt("code");
                if (codeNum == 0) {
                    StsAuthInfo authInfo = VideoHandler.getAuthInfo(dataObj);
                    if (authInfo != null) {
                        VidSts vidSts = new VidSts();
                        vidSts.setRegion(GlobalPlayerConfig.mRegion);
                        vidSts.setAccessKeyId(authInfo.getAccessKeyId());
                        vidSts.setSecurityToken(authInfo.getSecurityToken());
                        vidSts.setAccessKeySecret(authInfo.getAccessKeySecret());
                        vidSts.setVid(vid);
                        // The null check guards a response that arrives when no player exists.
                        // `isPrepared` is set right after `prepare()`, so later refreshes do not
                        // request credentials again.
                        if (aliyunVodPlayer != null) {
                            aliyunVodPlayer.setDataSource(vidSts);
                            aliyunVodPlayer.prepare();
                            isPrepared = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Reloading here makes the list reflect status changes made on other screens, such as after
     * sitting or submitting an exam.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    public void loadData() {
        getMockListRequest();
    }

    /**
     * Fetches the mock list for `scid`. On code 0, it refills the shared list, sets the title and
     * intro text, and sets up the cover image and play icon.
     */
    private void getMockListRequest() {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("scid", scid);
        apiClient.sendNormalRequest(1, Urls.getSimlistsUrl(), paramsMap, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject responseJson, JSONObject dataObj) throws JSONException {
                // Views are unbound once the screen is destroyed.
                if (tvTitle == null) {
                    return;
                }
                int codeNum = responseJson.getInt("code");
                if (codeNum == 0) {
                    // The refresh spinner is cleared here and in the error branch. The null check
                    // covers views that may already be unbound.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    MockDetailInfo mockDetailInfo = ExerciseHandler.getMockDetailInfo(dataObj);
                    if (mockDetailInfo != null) {
                        mockInfoList.clear();
                        mockInfoList.addAll(mockDetailInfo.getMockInfoList());
                        mAdapter.notifyDataSetChanged();
                        tvDesc.setText(mockDetailInfo.getIntro());
                        tvTitle.setText(mockDetailInfo.getTitle());
                        VideoInfo videoInfo = mockDetailInfo.getVideoInfo();
                        if (videoInfo != null) {
                            // The video block runs only until preparation has begun; later
                            // refreshes leave the cover, play icon and player untouched.
                            if (!isPrepared) {
                                vid = videoInfo.getVid();
                                mCoverIv.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoad(NewMockExamActivity.this, videoInfo.getImage(), mCoverIv, R.drawable.background_exercise_detail);
                                // The play icon appears only when there is a vid, but `initSts` is
                                // still called with the empty value.
                                if (TextUtils.isEmpty(vid)) {
                                    mPlayIv.setVisibility(View.GONE);
                                } else {
                                    mPlayIv.setVisibility(View.VISIBLE);
                                }
                                initSts(vid);
                            }
                        } else {
                            mPlayIv.setVisibility(View.GONE);
                            mCoverIv.setVisibility(View.VISIBLE);
                            mCoverIv.setImageResource(R.drawable.background_exercise_detail);
                        }
                    }
                } else {
                    // A non-zero response code stops the spinner and hides the play icon; the list
                    // and the text keep their previous contents.
                    swipeRefreshLayout.setRefreshing(false);
                    mPlayIv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 报名接口
     */
    private void joinExam(int pid) {
        // Sends the sign-up request first and shows the progress dialog afterwards; the response
        // handler hides it before checking the code.
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pid", pid);
        apiClient.sendNormalRequest(1, Urls.getJoinexamUrl(), paramsMap, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject responseJson, JSONObject dataObj) throws JSONException {
                hideProgressDialog();
                int codeNum = responseJson.getInt("code");
                if (codeNum == 0) {
                    ToastUtils.show(NewMockExamActivity.this, "报名成功");
                    // Reloading makes the tapped item show its new status, and the dialog then
                    // offers a calendar reminder, which leads to the permission request.
                    loadData();
                    DialogUtils.showSubmitDialog(NewMockExamActivity.this, "添加到日历提醒", "开考前10分钟提醒入场,不要错过实战机会", "取消", "确定", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String arg) {
                            if ("2".equals(arg)) { // 确定
                                changePermission();
                            }
                        }
                    });
                }
            }
        });
        showProgressDialog("报名中....");
    }

    /**
     * 获取试卷及第一道题目接口
     */
    private void getPaperDetail(int exerciseId) {
        // Fetches the paper and its first question. The exercise is parsed from the "exercise"
        // object, and `ExerciseUtils.goToExercise` delivers the exercise and its question list to
        // `onFinish`.
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("paperId", exerciseId);
        apiClient.sendNormalRequest(0, Urls.getZhentiListUrl(exerciseId), paramsMap, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject responseJson, JSONObject dataObj) throws JSONException {
                hideProgressDialog();
                int codeNum = responseJson.getInt("code");
                if (codeNum == 0) {
                    Exercise exercise = Exercise.fromJsonObject(dataObj.getJSONObject("exercise"));
                    // The countdown is captured in a final local, so the anonymous listener can
                    // pass it on after the asynchronous step.
                    final int countDown = exercise.getCountDown();
                    ExerciseUtils.goToExercise(NewMockExamActivity.this, exercise, new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timuList) {
                            // Opens the answering screen with type 3 and the countdown, and flags
                            // it with "nextdo" and "nextpos" to continue from the exercise's
                            // stored position.
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putInt("type", 3);
                            bundle.putInt("countDown", countDown);
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", timuList);
                            bundle.putBoolean("nextdo", true);
                            bundle.putInt("nextpos", exercise.getPosition());
                            SysUtils.startAct(NewMockExamActivity.this, new ExerciseDoActivity(), bundle);
                        }
                    });
                }
            }
        });
        showProgressDialog();
    }


    /**
     * `iv_play` toggles playback at any time, `iv_back` closes the screen, and a tap on
     * `emptyView` toggles only once the player has been prepared.
     */
    @OnClick({R.id.iv_back, R.id.iv_play, R.id.emptyView, R.id.recycler_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                playOrPause();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.emptyView:
                if (isPrepared) {
                    playOrPause();
                }
                break;
        }
    }

    /**
     * Bound to the main looper, so overlay changes requested from player callbacks always run on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.GONE);
                    mCoverIv.setVisibility(View.GONE);
                    break;
                case SHOW_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Flips `isPause` and calls `pause()` or `start()` to match, then posts a message to show or
     * hide the overlay; nothing happens if the player is null.
     */
    private void playOrPause() {
        if (aliyunVodPlayer != null) {
            if (!isPause) {
                isPause = true;
                aliyunVodPlayer.pause();
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
            } else {
                isPause = false;
                aliyunVodPlayer.start();
                mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // only pause a playing video; never start playback when leaving
        if (!isPause) {
            playOrPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending overlay messages are dropped before the player is released and the views are
        // unbound, so a queued message cannot touch views that are gone.
        mHandler.removeCallbacksAndMessages(null);
        aliyunVodPlayer.release();
        aliyunVodPlayer = null;
        unbinder.unbind();
    }

    /**
     * 申请日历权限
     */
    private void changePermission() {
        // Request code 126 is how the callback below tells this request apart. The rationale
        // dialog can resume the request, and the result is sent to `listener`.
        AndPermission.with(this)
                .requestCode(126)
                .permission(PermissionsSetUtils.CALENDAR_PERMISSION)
                .rationale(rationaleListener)
                .callback(listener)
                .start();
    }

    /**
     * Shown when the system asks for a rationale; only the confirm choice ("2") resumes the
     * request, so any other choice leaves it unfinished.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            DialogUtils.showSubmitDialog(NewMockExamActivity.this, "温馨提示", "请您同意授权，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                @Override
                public void onSubmit(String arg) {
                    if ("2".equals(arg)) {
                        rationale.resume(); // 用户同意继续申请
                    }
                }
            });
        }
    };

    /**
     * On success, adds a calendar event for `mMockInfo`; on denial, only shows a toast. Both
     * branches act only on request code 126.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case 126:
                    // The exam time is multiplied by 1000L as a long, turning seconds into
                    // milliseconds without int overflow. For example, 1,700,000,000 becomes
                    // 1,700,000,000,000 where int arithmetic would wrap; the event uses a fixed
                    // title and description.
                    CalendarReminderUtils.addCalendarEvent(NewMockExamActivity.this, "明远教育模考开始啦", "明远教育模考开始啦", 1000L * mMockInfo.getExamTime(),
                            10);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 126:
                    ToastUtils.show(NewMockExamActivity.this, "没有读写日历权限某些功能受限");
                    break;
            }
        }
    };
}
