/*
 * Shows the list of mock exams for the course id passed in the intent as "scid", above a header
 * with a title, an intro and an optional video. The list is fetched on every resume, on
 * pull-to-refresh and after a successful sign-up, and it refills the shared mockInfoList that the
 * adapter displays. Tapping a row branches on its status: it signs up, opens the paper, opens the
 * results, or shows a tip dialog. After a sign-up the user can add a calendar reminder, which asks
 * for calendar permission first. A main-thread Handler shows or hides the video controls, and taps
 * on the video area, play and pause, errors and completion all drive it.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.MockDetailInfo;
import com.belriro.entity.MockInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.adapter.MockExamAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ExerciseHandler;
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
 * @desction 模拟考试页
 */
public class NewMockExamActivity extends NewBaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.videoView)
    PolyvVideoView mPolyvVideoView;
    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.rl_video)
    RelativeLayout mVideoLayout;
    @BindView(R.id.iv_cover)
    ImageView mCoverIv;
    @BindView(R.id.iv_play)
    ImageView mPlayIv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private Unbinder unbinder;

    /**
     * The adapter holds this same list instance, so refreshes clear and refill it in place rather
     * than replacing it.
     */
    private List<MockInfo> mockInfoList = new ArrayList<>(15);
    private MockExamAdapter mAdapter;

    /**
     * Video id from the last list response; the play button passes it to the player only while
     * nothing is prepared yet.
     */
    private String vid;
    private String scid;

    /**
     * Message codes handled by mHandler; a delayed HIDE message is how the controls auto-hide.
     */
    private static final int HIDE_VIDEO_CONTROL = 1;

    private static final int SHOW_VIDEO_CONTROL = 2;
    /**
     * Set once the player reports it is prepared and never cleared, so later play taps skip setVid
     * and the spinner, and control taps only work after the first preparation.
     */
    private boolean isPrepared;
    /**
     * The row last tapped, kept because the permission callback reads its exam time after the
     * sign-up and dialogs finish.
     */
    private MockInfo mMockInfo;


    /**
     * Views must be bound before initEvent and initViewData, since both use the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenlun_exercise);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        unbinder = ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        // A missing extra leaves scid null, and the list request then sends it as is.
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
     * Sizes the status-bar spacer and the video box, then wires the list and player listeners; the
     * list itself stays empty until loadData runs.
     */
    private void initViewData() {
        viewStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));

        int mWidth = APPUtils.getScreenWidth(this);
        // Gives the video box a 16:9 height under the status bar, e.g. width 1080 gives 1080*9/16
        // = 607 after integer division.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                mWidth * 9 / 16);
        lp.addRule(RelativeLayout.BELOW, R.id.view_statusBar);
        mVideoLayout.setLayoutParams(lp);

        // The cast assumes the default item animator; turning off change animations stops rows
        // from flashing on notifyDataSetChanged.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MockExamAdapter(this, mockInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Status values that no case handles fall to default and do nothing.
                mMockInfo = mockInfoList.get(position);
                switch (mMockInfo.getStatus()) {
                    case 0:
                        joinExam(mMockInfo.getId());
                        break;
                    case 1:
                        // A countdown still above the allowed entry time is too early, so a
                        // formatted tip is shown instead of the paper.
                        if (mMockInfo.getCountDown() > mMockInfo.getAllowExamTime()) {
                            String tipMsg = String.format(Locale.getDefault(), getResources().getString(R.string.mock_tips), mMockInfo.getShowExamTime());
                            DialogUtils.showTipsDialog(NewMockExamActivity.this, tipMsg);
                        }else {
                            getPaperDetail(mMockInfo.getId());
                        }
                        break;
                    case 2:
                        // A positive countdown still allows entry; zero or less shows the
                        // "started" tip instead.
                        if (mMockInfo.getCountDown() > 0) {
                            getPaperDetail(mMockInfo.getId());
                        } else {
                            String msg = "考试已开始，下次按时参加哦";
                            DialogUtils.showTipsDialog(NewMockExamActivity.this, msg);
                        }
                        break;
                    case 3:
                        String msg = "考试已结束，下次按时参加哦";
                        DialogUtils.showTipsDialog(NewMockExamActivity.this, msg);
                        break;
                    case 4:
                        // Type 3 and the paper id go with the exercise id so the result screen can
                        // load this mock's results.
                        Bundle bundle = new Bundle();
                        bundle.putInt("exerciseId", mMockInfo.getEid());
                        bundle.putInt("type", 3);
                        bundle.putInt("paperId", mMockInfo.getId());
                        SysUtils.startAct(NewMockExamActivity.this, new ExerciseResultActivity(), bundle);
                        break;
                    case 5:
                        // Reuses the msg local declared in case 3, because all cases share one
                        // switch scope.
                        msg = "已交卷，等待考试结束后公布答案";
                        DialogUtils.showTipsDialog(NewMockExamActivity.this, msg);
                        break;
                    default:
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mPolyvVideoView.setAspectRatio(1);
        //开启视频视频预加载


        mPolyvVideoView.setOpenPreload(true,2);
        mPolyvVideoView.setAutoContinue(true);
        mPolyvVideoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
            @Override
            public void onStatus(int state) {
                LogUtil.e("TAG", "PolyvVideoView status =" + state);
            }
        });

        mPolyvVideoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // Hides the cover and loading spinner once playback is ready; this is the only
                // place isPrepared becomes true.
                isPrepared = true;
                mCoverIv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mPolyvVideoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int what) {
                // On error the controls are shown and the play icon is deselected, so the user can
                // try again.
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                mProgressBar.setVisibility(View.GONE);
                mPlayIv.setSelected(false);
                ToastUtils.show(NewMockExamActivity.this, "视频加载失败,稍后重试");
                return false;
            }
        });

        //播放完毕
        mPolyvVideoView.setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                mPlayIv.setSelected(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    public void loadData() {
        getMockListRequest();
    }

    /**
     * Bound to the main looper so the visibility changes run on the UI thread even when messages
     * are posted from elsewhere.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.GONE);
                    break;
                case SHOW_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches the mock list, title, intro and video for scid; on code 0 with parsed data it
     * refreshes the list and the header.
     */
    private void getMockListRequest() {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String,Object> paras = new HashMap<>();
        paras.put("scid", scid);
        mobileApiClient.sendNormalRequest(1, Urls.getSimlistsUrl(), paras, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                // Views are unbound once the screen is destroyed.
                if (tvTitle == null) {
                    return;
                }
                // The refresh spinner stops on every code; only a zero code is handled.
                swipeRefreshLayout.setRefreshing(false);
                if (jsonObject.getInt("code") == 0) {
                    MockDetailInfo mockDetailInfo = ExerciseHandler.getMockDetailInfo(data);
                    if (mockDetailInfo != null) {
                        // Clearing before adding keeps repeated refreshes from duplicating rows.
                        mockInfoList.clear();
                        mockInfoList.addAll(mockDetailInfo.getMockInfoList());
                        mAdapter.notifyDataSetChanged();

                        tvDesc.setText(mockDetailInfo.getIntro());
                        tvTitle.setText(mockDetailInfo.getTitle());

                        // With video info the cover image loads and the play button appears only
                        // if the vid is non-empty; without it the default background is shown and
                        // play stays hidden.
                        VideoInfo videoInfo = mockDetailInfo.getVideoInfo();
                        if (videoInfo != null) {
                            vid = videoInfo.getVid();
                            mCoverIv.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoad(NewMockExamActivity.this,videoInfo.getImage(),mCoverIv,R.drawable.background_exercise_detail);

                            if (TextUtils.isEmpty(vid)){
                                mPlayIv.setVisibility(View.GONE);
                            }else{
                                mPlayIv.setVisibility(View.VISIBLE);
                            }
                        }else{
                            mPlayIv.setVisibility(View.GONE);
                            mCoverIv.setVisibility(View.VISIBLE);
                            mCoverIv.setImageResource(R.drawable.background_exercise_detail);
                        }


                    }

                }
            }
        });
    }

    /**
     * Signs the user up for paper paperId; on code 0 it reloads the list, so the row's status
     * updates, and offers a calendar reminder.
     */
    private void joinExam(int paperId) {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String,Object> paras = new HashMap<>();
        paras.put("pid", paperId);
        mobileApiClient.sendNormalRequest(1, Urls.getJoinexamUrl(), paras, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                // The progress dialog closes on every response code, not only on success.
                hideProgressDialog();
                if (jsonObject.getInt("code") == 0) {
                    ToastUtils.show(NewMockExamActivity.this, "报名成功");
                    loadData();

                    //开考前10分钟提醒
                    DialogUtils.showSubmitDialog(NewMockExamActivity.this, "添加到日历提醒", "开考前10分钟提醒入场,不要错过实战机会", "取消", "确定", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String result) {
                            // Only the callback result "2" goes on to the permission request; any
                            // other result just closes the dialog.
                            if ("2".equals(result)) {
                                changePermission();
                            }
                        }
                    });
                }
            }
        });
        // The dialog is shown after the request is queued and closed in the response handler.
        showProgressDialog("报名中....");
    }

    private void changePermission() {
        // Request code 126 must match the checks in listener, which ignore any other code.
        AndPermission.with(this)
                .requestCode(126)
                .permission(PermissionsSetUtils.CALENDAR_PERMISSION)
                .rationale(rationaleListener)
                .callback(listener)
                .start();
    }

    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            DialogUtils.showSubmitDialog(NewMockExamActivity.this, "温馨提示", "请您同意授权，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                @Override
                public void onSubmit(String result) {
                    if ("2".equals(result)) {
                        // Resuming the rationale continues the permission request; without it the
                        // request stays paused.
                        rationale.resume();
                    }
                }
            });
        }
    };

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == 126) {
                // Uses the exam time of mMockInfo, multiplied by 1000L so the product is computed
                // in long and cannot overflow int.
                CalendarReminderUtils.addCalendarEvent(NewMockExamActivity.this, "公考通模考开始啦", "公考通模考开始啦", mMockInfo.getExamTime() * 1000L, 10);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 126) {
                ToastUtil.showToast(NewMockExamActivity.this, "没有读写日历权限某些功能受限");
            }
        }
    };

    /**
     * Loads the paper for paperId; on code 0 it builds an Exercise from the "exercise" object and
     * hands it to ExerciseUtils, which calls back with the questions to open the answering screen.
     */
    private void getPaperDetail(int paperId) {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String,Object> paras = new HashMap<>();
        paras.put("paperId", paperId);
        mobileApiClient.sendNormalRequest(0, Urls.getZhentiListUrl(paperId), paras, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                hideProgressDialog();
                if (jsonObject.getInt("code") == 0) {
                    Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));
                    // Read here into a final local because the callback's own exercise parameter
                    // shadows the outer one.
                    final int countDown = exercise.getCountDown();
                    ExerciseUtils.goToExercise(NewMockExamActivity.this, exercise, new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> exerciseTimuList) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putInt("type", 3);
                            bundle.putInt("countDown", countDown);
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", exerciseTimuList);
                            // Sends the saved position along with nextdo so the answering screen
                            // can resume from that question.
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


    @OnClick({R.id.emptyView,R.id.iv_back, R.id.iv_play, R.id.rl_video_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.emptyView:
                // Tapping the video area shows the controls and restarts a 3000 ms hide timer;
                // removing the pending HIDE first stops an earlier tap from hiding them too soon.
                if (isPrepared) {
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                // The first play sets the vid, and later taps only toggle play and pause.
                if (!isPrepared){
                    mPolyvVideoView.setVid(vid);
                }
                playOrPause();
                break;
            case R.id.rl_video_control:
                if (isPrepared) {
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    // Tapping the controls hides them at once and cancels any pending timed hide.
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                }
                break;
        }
    }

    /**
     * Toggles playback: pausing shows the controls and cancels the auto-hide, starting hides them;
     * the play icon's selected state tracks whether it is playing.
     */
    private void playOrPause() {
        if (mPolyvVideoView != null) {
            if (mPolyvVideoView.isPlaying()) {
                mPolyvVideoView.pause();
                mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                mPlayIv.setSelected(false);
            }else{
                mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                mPlayIv.setSelected(true);
                // The spinner shows only before the first preparation, and onPrepared hides it
                // again.
                if (!isPrepared)
                mProgressBar.setVisibility(View.VISIBLE);
                mPolyvVideoView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on background keeps the video from playing while hidden, and the icon is reset
        // to match.
        mPolyvVideoView.pause();
        mPlayIv.setSelected(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops a delayed HIDE from touching views after unbind nulls
        // them; the player is destroyed before the views are unbound.
        mHandler.removeCallbacksAndMessages(null);
        mPolyvVideoView.destroy();
        unbinder.unbind();
    }
}
