/*
 * Shows a list of mock interview sessions under an intro video, reloading the list from the server
 * on every resume and on pull-to-refresh. Each successful load refills the shared mockInfoList in
 * place and sets the title, description and video cover. A tap on a row reads that row's exam
 * status and either signs up, shows an entry countdown, shows a tip, or opens a result or ending
 * screen. A sign-up reloads the list and can request calendar permission, and the grant callback
 * adds a reminder for the row last stored in mMockInfo. The player gets its vid only on the first
 * play tap, and the control overlay is shown and hidden only through messages on a main-thread
 * Handler, gated by the isPrepared flag.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.Intent;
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
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.MockDetailInfo;
import com.belriro.entity.MockInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.adapter.MockInterViewAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.CalendarReminderUtils;
import com.belriro.util.DialogUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.CountDownDialog;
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

public class NewMockInterViewActivity extends NewBaseActivity{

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

    /**
     * Backing list shared with the adapter; each successful load clears and refills it in place,
     * so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<MockInfo> mockInfoList = new ArrayList<>(15);

    private MockInterViewAdapter mAdapter;

    /**
     * Row of the last tap; the calendar permission callback reads its exam time, and it is set by
     * the tap that starts the sign-up flow.
     */
    private MockInfo mMockInfo;

    /**
     * Message codes for mHandler; all overlay visibility changes go through these so a pending
     * delayed hide can be found and cancelled.
     */
    private static final int HIDE_VIDEO_CONTROL = 1;
    private static final int SHOW_VIDEO_CONTROL = 2;
    /**
     * Becomes true when the player reports prepared and is not reset here; until then a play tap
     * first hands over the vid and shows the progress bar, and overlay and empty-area taps are
     * ignored.
     */
    private boolean isPrepared;
    /**
     * Video id from the last successful load; when it is empty the play button is hidden, so it
     * cannot be tapped.
     */
    private String vid;
    private Unbinder unbinder;
    /**
     * Category id from the launching intent's cateId extra, sent with every list request.
     */
    private String cateId;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can change view
     * visibility no matter which thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HIDE_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.GONE);
                    break;
                case SHOW_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_interview_mock);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // Views must be bound before initEvent and initViewData use the fields; cateId is read
        // first so the request fired from onResume already has it.
        unbinder = ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        cateId = getIntent().getStringExtra("cateId");
    }

    private void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    private void initViewData() {
        // The status bar spacer takes the measured status bar height so the video area below it is
        // not covered.
        viewStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));
        int width = APPUtils.getScreenWidth(this);
        // The video area is 16:9 of the screen width with integer division, e.g. 1080 px wide
        // gives 1080 * 9 / 16 = 607 px high.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 9 / 16);
        params.addRule(RelativeLayout.BELOW, R.id.view_statusBar);
        mVideoLayout.setLayoutParams(params);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MockInterViewAdapter(this, mockInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The switch maps exam_status codes to actions; a code outside 0 to 6 does nothing
                // on tap.
                mMockInfo = mockInfoList.get(position);
                switch (mMockInfo.getExam_status()) {
                    case 0://未报名
                        joinExam(mMockInfo.getId());
                        break;
                    case 1:
                        // Status 1: entry is allowed only once countDown has dropped to
                        // allowExamTime; e.g. 900 against 600 shows the tip with the displayed
                        // exam time, while 600 or less opens the entry countdown.
                        if (mMockInfo.getCountDown() > mMockInfo.getAllowExamTime()) {
                            DialogUtils.showTipsDialog(NewMockInterViewActivity.this, String.format(Locale.getDefault(), getResources().getString(R.string.mock_interview_tips), mMockInfo.getShowExamTime()));
                        } else {
                            enterInterView(mMockInfo.getId(), position);
                        }
                        break;
                    case 2:
                        // Status 2: entry is allowed only while countDown is still positive; at
                        // zero or below a tip says the exam has already started.
                        if (mMockInfo.getCountDown() > 0) {
                            enterInterView(mMockInfo.getId(), position);
                        } else {
                            DialogUtils.showTipsDialog(NewMockInterViewActivity.this, "考试已开始，下次按时参加哦");
                        }
                        break;
                    case 3://考试结束
                        DialogUtils.showTipsDialog(NewMockInterViewActivity.this, "考试已结束，下次按时参加哦");
                        break;
                    case 4:
                        // Status 4: status 1 opens the ending screen with cd times 1000 (cd 30
                        // passes 30000), status 2 opens the result screen for the exercise, any
                        // other status does nothing.
                        if (mMockInfo.getStatus() == 1) {
                            startActivity(new Intent(NewMockInterViewActivity.this, InterviewEndActivity.class).putExtra("CD", mMockInfo.getCd() * 1000));
                        } else if (mMockInfo.getStatus() == 2) {
                            startActivity(new Intent(NewMockInterViewActivity.this, InterviewResultActivity.class).putExtra("ID", mMockInfo.getExerciseId()).putExtra("INDEX", position).putExtra("TYPE", "mock"));
                        }
                        break;
                    case 5:
                        startActivity(new Intent(NewMockInterViewActivity.this, InterviewEndActivity.class).putExtra("CD", mMockInfo.getCd() * 1000));
                        break;
                    case 6: //报名时间未开始
                        DialogUtils.showTipsDialog(NewMockInterViewActivity.this, "报名还未开始，请继续关注哦");
                        break;
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        mPolyvVideoView.setAspectRatio(1);
        //设置开启预加载
        mPolyvVideoView.setOpenPreload(true, 2);
        mPolyvVideoView.setAutoContinue(true);

        // Status codes from the player are only logged; the three listeners below drive
        // isPrepared, the progress bar, the play button and the overlay.
        mPolyvVideoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
                LogUtil.e("TAG", "PolyvVideoView status =" + status);
            }
        });
        ((PolyvVideoViewListenerEvent) mPolyvVideoView).setOnPreparedListener(onPreparedListener2);
        mPolyvVideoView.setOnVideoPlayErrorListener(onVideoPlayErrorListener2);
        ((PolyvVideoViewListenerEvent) mPolyvVideoView).setOnCompletionListener(onCompletionListener2);
    }

    /**
     * Shows a countdown dialog and opens the simulation screen only from its submit callback,
     * passing the id as a string, the row position and type "1".
     */
    private void enterInterView(final int mockExamInfoId, final int position) {
        CountDownDialog countDown = new CountDownDialog(this, getResources().getString(R.string.mock_enter_interview_tips), new MyOnCallBackListener() {
            @Override
            public void onSubmit(String data) {
                startActivity(new Intent(NewMockInterViewActivity.this, InterviewSimulationActivity.class)
                        .putExtra("ID", mockExamInfoId + "")
                        .putExtra("INDEX", position)
                        .putExtra("TYPE", "1"));
            }
        });
        countDown.showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes statuses and countdowns after returning from the
        // interview, result or ending screens.
        loadData();
    }

    public void loadData(){
        getMockListRequest();
    }

    private void getMockListRequest() {
        // Posts the category id to the list endpoint; the handler replaces the list and header
        // only when the code is 0 and parsing gives a non-null result.
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("cateId", cateId);
        client.sendNormalRequest(1, Urls.getFaceSimListUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // On a non-zero code the refresh spinner is stopped and the list is kept as
                // it was.
                // The response can arrive after onDestroy has unbound the views, which nulls
                // this field.
                if (swipeRefreshLayout == null){
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                if (response.getInt("code") == 0) {
                    // A null parse result leaves the list and header unchanged, though the spinner
                    // has already been stopped.
                    MockDetailInfo mockDetailInfo = ExerciseHandler.getMockDetailInfo(data);
                    if (mockDetailInfo == null){
                        return;
                    }
                    mockInfoList.clear();
                    mockInfoList.addAll(mockDetailInfo.getMockInfoList());
                    mAdapter.notifyDataSetChanged();
                    tvDesc.setText(mockDetailInfo.getIntro());
                    tvTitle.setText(mockDetailInfo.getTitle());
                    VideoInfo videoInfo = mockDetailInfo.getVideoInfo();
                    // With video info the cover is loaded and play is shown only for a non-empty
                    // vid; without it the default background serves as the cover and play stays
                    // hidden.
                    if (videoInfo != null) {
                        vid = videoInfo.getVid();
                        mCoverIv.setVisibility(View.VISIBLE);
                        GlideLoadUtils.getInstance().glideLoad(NewMockInterViewActivity.this, videoInfo.getImage(), mCoverIv, R.drawable.background_exercise_detail);
                        if (TextUtils.isEmpty(vid)) {
                            mPlayIv.setVisibility(View.GONE);
                        } else {
                            mPlayIv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mPlayIv.setVisibility(View.GONE);
                        mCoverIv.setVisibility(View.VISIBLE);
                        mCoverIv.setImageResource(R.drawable.background_exercise_detail);
                    }
                }
            }
        });
    }

    /**
     * 报名
     */
    private void joinExam(final int mockExamInfoId) {
        // Signs up with the session id as pid; the progress dialog is shown right after the
        // request is queued and the response handler hides it first, whatever the code.
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pid", mockExamInfoId);
        client.sendNormalRequest(1, Urls.getFaceJoinexamUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                hideProgressDialog();
                if (response.getInt("code") == 0) {
                    ToastUtils.show(NewMockInterViewActivity.this, "报名成功");
                    loadData();
                    // Only callback data "2" goes on to request calendar permission; any other
                    // value ends the flow without a reminder.
                    DialogUtils.showSubmitDialog(NewMockInterViewActivity.this, "添加到日历提醒", "开考前10分钟提醒入场,不错过实战机会", "取消", "确定", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String data) {
                            if("2".equals(data)){
                                changePermission();
                            }
                        }
                    });
                }
            }
        });
        showProgressDialog("报名中....");
    }

    @OnClick({R.id.iv_back, R.id.iv_play, R.id.emptyView, R.id.rl_video_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                // The vid is handed over only before the first prepare, so later taps just toggle
                // the video that is already loaded.
                if (!isPrepared) {
                    mPolyvVideoView.setVid(vid);
                }
                playOrPause();
                break;
            case R.id.emptyView:
                // Shows the overlay and restarts its 3 second auto-hide: a pending hide is removed
                // before a new delayed one is queued, so repeated taps keep it visible.
                if (isPrepared) {
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
                }
                break;
            case R.id.rl_video_control:
                if (isPrepared) {
                    // Hides the overlay at once and drops any pending delayed hide so it cannot
                    // fire later.
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                }
                break;
        }
    }

    /**
     * Toggles on the player's own isPlaying: pausing cancels any pending hide and shows the
     * overlay with play unselected; starting hides the overlay, selects play and shows the
     * progress bar until the first prepare.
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
                if (!isPrepared) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mPolyvVideoView.start();
            }
        }
    }

    /**
     * 视频播放prepared监听器
     */
    private IPolyvOnPreparedListener2 onPreparedListener2 = new IPolyvOnPreparedListener2() {
        @Override
        public void onPrepared() {
            // Marking the player ready enables the overlay taps; the cover and loading bar are
            // removed because the video now fills the area.
            isPrepared = true;
            mCoverIv.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    };

    /**
     * 视频播放过程中错误监听器
     */
    private IPolyvOnVideoPlayErrorListener2 onVideoPlayErrorListener2 = new IPolyvOnVideoPlayErrorListener2() {
        @Override
        public boolean onVideoPlayError(int what) {
            // 显示播放器控制按钮
            mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
            // Resets the UI to the paused look so the user can tap play again after the toast.
            mProgressBar.setVisibility(View.GONE);
            mPlayIv.setSelected(false);
            ToastUtils.show(NewMockInterViewActivity.this, "视频加载失败,稍后重试");
            return false;
        }
    };

    /**
     * 视频播放完成监听器
     */
    private IPolyvOnCompletionListener2 onCompletionListener2 = new IPolyvOnCompletionListener2() {
        @Override
        public void onCompletion() {
            // Shows the overlay and unselects play so the button matches the stopped player.
            mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
            mPlayIv.setSelected(false);
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground, and the play button is reset
        // to match.
        mPolyvVideoView.pause();
        mPlayIv.setSelected(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending show and hide messages are dropped before unbinding, because handleMessage reads
        // rlVideoControl, which unbind sets to null.
        mHandler.removeCallbacksAndMessages(null);
        mPolyvVideoView.destroy();
        unbinder.unbind();
    }


    // 动态申请日历权限
    private void changePermission() {
        // Request code 126 ties this request to the branches in the listener below;
        // rationaleListener is asked before the permission is requested again.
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
            // Only callback data "2" resumes the paused permission request.
            DialogUtils.showSubmitDialog(NewMockInterViewActivity.this, "温馨提示", "请您同意授权，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                @Override
                public void onSubmit(String data) {
                    if("2".equals(data)){
                        rationale.resume();
                    }
                }
            });
        }
    };

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            switch (requestCode) {
                case 126:
                    // The exam time is multiplied by the long 1000L so large values do not
                    // overflow int, e.g. 1000 becomes 1000000; the final 10 matches the ten-minute
                    // notice promised in the sign-up dialog.
                    CalendarReminderUtils.addCalendarEvent(NewMockInterViewActivity.this, "公考通面试模考开始拉", "公考通面试模考开始拉", mMockInfo.getExamTime() * 1000L, 10);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            switch (requestCode) {
                case 126:
                    // A denial only shows a toast; the sign-up itself has already succeeded.
                    ToastUtil.showToast(NewMockInterViewActivity.this, "没有读写日历权限某些功能受限");
                    break;
            }
        }
    };
}
