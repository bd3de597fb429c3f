/*
 * Shows a list of mock interview exams under an intro video. onResume and pull-to-refresh load the
 * list, header texts and video info. On the first load that has a video, the code fetches STS
 * credentials so the Aliyun player can prepare that vid. Tapping a row branches on the row's
 * status: join, open the paper, show a tip, or open results. Playback state lives in isPause, and
 * a main-looper handler shows or hides the control overlay. A successful join can lead to a
 * calendar permission request, and a grant adds a reminder for the most recently tapped exam.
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

public class InterviewExamActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.iv_cover)
    ImageView mCoverIv;
    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;
    @BindView(R.id.iv_play)
    ImageView mPlayIv;
    @BindView(R.id.rl_video)
    RelativeLayout mVideoLayout;
    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Message codes for mHandler: HIDE_VIDEO_CONTROL hides the overlay and the cover image, while
     * SHOW_VIDEO_CONTROL only shows the overlay.
     */
    private static final int HIDE_VIDEO_CONTROL = 1;
    private static final int SHOW_VIDEO_CONTROL = 2;

    /**
     * Set to true right after a data source is set and prepare() is requested. It stops later list
     * reloads from fetching credentials again and resetting the video, and it gates taps on
     * emptyView.
     */
    private boolean isPrepared;
    /**
     * Starts true so the first toggle calls start(). Completion, pausing and onPause all set it
     * back to true.
     */
    private boolean isPause = true;
    private MockExamAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter and refilled in place, so the adapter
     * always reads the current rows.
     */
    private List<MockInfo> mockInfoList = new ArrayList<>(15);
    private Unbinder unbinder;
    private AliPlayer aliyunVodPlayer;

    private String vid;
    private String scid;
    /**
     * The row tapped last. The calendar permission callback reads its exam time, so the reminder
     * follows the most recent tap, not necessarily the row that was joined.
     */
    private MockInfo mMockInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenlun_exercise);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        unbinder = ButterKnife.bind(this);

        // The list is not requested here. onResume loads it after onCreate, so the player created
        // in initViewData already exists when initSts needs it.
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        scid = getIntent().getStringExtra("scid");
    }

    private void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the onResume request. The response handler stops the refresh spinner
                // whatever code comes back.
                loadData();
            }
        });
    }

    private void initViewData() {
        // 设置状态栏
        viewStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));

        // Sizes the video box to 16:9 from the screen width. For example, 1080 gives 1080*9/16 =
        // 607 with integer division.
        int width = APPUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, width * 9 / 16);
        videoLp.addRule(RelativeLayout.BELOW, R.id.view_statusBar);
        mVideoLayout.setLayoutParams(videoLp);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Disabling change animations avoids the crossfade on rows when the list is refreshed with
        // notifyDataSetChanged.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MockExamAdapter(this, mockInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mockInfoList directly, which holds because the adapter was
                // built on this same list.
                mMockInfo = mockInfoList.get(position);
                switch (mMockInfo.getStatus()) {
                    // Status 0 sends the join request for this row's id.
                    case 0:
                        joinExam(mMockInfo.getId());
                        break;
                    case 1:
                        // Status 1 shows a tip, formatted with the display exam time, while the
                        // countdown is above the allowed exam time, and opens the paper otherwise.
                        // For example, countDown 900 with allowExamTime 600 shows the tip, and
                        // countDown 300 opens the paper.
                        if (mMockInfo.getCountDown() > mMockInfo.getAllowExamTime()) {
                            DialogUtils.showTipsDialog(
                                    InterviewExamActivity.this,
                                    String.format(Locale.getDefault(),
                                            getResources().getString(R.string.mock_tips),
                                            mMockInfo.getShowExamTime()));
                        } else {
                            getPaperDetail(mMockInfo.getId());
                        }
                        break;
                    case 2:
                        // Status 2 opens the paper only while the countdown is still positive; at
                        // 0 or below it shows a tip.
                        if (mMockInfo.getCountDown() > 0) {
                            getPaperDetail(mMockInfo.getId());
                        } else {
                            DialogUtils.showTipsDialog(
                                    InterviewExamActivity.this,
                                    "考试已开始，下次按时参加哦");
                        }
                        break;
                    case 3:
                        DialogUtils.showTipsDialog(
                                InterviewExamActivity.this,
                                "考试已结束，下次按时参加哦");
                        break;
                    case 4:
                        // Status 4 opens the result screen with the exercise id, type 3 and the
                        // paper id. Statuses 3 and 5 only show tips, and any other status is
                        // ignored.
                        Bundle bundle = new Bundle();
                        bundle.putInt("exerciseId", mMockInfo.getEid());
                        bundle.putInt("type", 3);
                        bundle.putInt("paperId", mMockInfo.getId());
                        SysUtils.startAct(InterviewExamActivity.this, new ExerciseResultActivity(), bundle);
                        break;
                    case 5:
                        DialogUtils.showTipsDialog(
                                InterviewExamActivity.this,
                                "已交卷，等待考试结束后公布答案");
                        break;
                    default:
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        initVideo();
    }

    /**
     * 初始化视频
     */
    private void initVideo() {
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        // The player loops and fits the video inside the 16:9 box.
        aliyunVodPlayer.setLoop(true);
        aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // The display is attached when the surface is created and detached when it is destroyed,
        // so the player is never left drawing to a dead surface.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtils.LOGE("TAG", "aliyunVodPlayer surfaceCreated 成功");
                aliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                aliyunVodPlayer.setDisplay(null);
            }
        });
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.LOGE("TAG", "aliyunVodPlayer 播放完成事件");
                // Completion shows the overlay and resets isPause, so the next tap calls start()
                // again.
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                isPause = true;
            }
        });
        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Errors are only logged; the overlay, the cover and isPause are left unchanged.
                LogUtils.LOGE("TAG", "errorInfo ==" + errorInfo.getMsg() +"|getExtra==" +  errorInfo.getExtra());
                LogUtils.LOGE("TAG", "aliyunVodPlayer 出错事件");
            }
        });
    }

    private void initSts(String vid) {
        // Requests STS auth with empty params, then builds a VidSts from the returned keys, the
        // region in GlobalPlayerConfig and the passed vid. If the code is non-zero or no auth info
        // is parsed, nothing happens and isPrepared stays false, so the next load tries again.
        SchoolApiClient client = new SchoolApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        client.sendNormalRequest(com.belriro.util.Urls.getShortVideoAuthUrl(),
                params, new SchoolApiListener() {
                    @Override
                    public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                        if (jsonObject.getInt("code") == 0) {
                            StsAuthInfo authInfo = VideoHandler.getAuthInfo(data);
                            if (authInfo != null) {
                                VidSts vidSts = new VidSts();
                                vidSts.setRegion(GlobalPlayerConfig.mRegion);
                                vidSts.setAccessKeyId(authInfo.getAccessKeyId());
                                vidSts.setSecurityToken(authInfo.getSecurityToken());
                                vidSts.setAccessKeySecret(authInfo.getAccessKeySecret());
                                vidSts.setVid(vid);
                                if (null != aliyunVodPlayer) {
                                    aliyunVodPlayer.setDataSource(vidSts);
                                    aliyunVodPlayer.prepare();
                                    // This marks that prepare() was requested, not that the player
                                    // has reported it is ready.
                                    isPrepared = true;
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the exam or result screens shows fresh row
        // statuses.
        loadData();
    }

    public void loadData() {
        getMockListRequest();
    }

    private void getMockListRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("scid", scid);
        // Sends scid with mode 1. On code 0 it refills the list and texts and sets up the cover
        // and video. On any other code it stops the refresh spinner and hides the play icon.
        client.sendNormalRequest(1, Urls.getSimlistsUrl(), params,
                new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject jsonObject, JSONObject data)
                            throws JSONException {
                        if (jsonObject.getInt("code") == 0) {
                            if (swipeRefreshLayout != null)
                                swipeRefreshLayout.setRefreshing(false);
                            MockDetailInfo mockDetailInfo = ExerciseHandler.getMockDetailInfo(data);
                            if (mockDetailInfo != null) {
                                mockInfoList.clear();
                                mockInfoList.addAll(mockDetailInfo.getMockInfoList());
                                mAdapter.notifyDataSetChanged();

                                tvDesc.setText(mockDetailInfo.getIntro());
                                tvTitle.setText(mockDetailInfo.getTitle());

                                VideoInfo videoInfo = mockDetailInfo.getVideoInfo();
                                if (videoInfo != null) {
                                    // The video is set up only once. Later reloads still refresh
                                    // the list and texts but leave the cover, the play icon and
                                    // the player untouched.
                                    if (!isPrepared) {
                                        vid = videoInfo.getVid();
                                        mCoverIv.setVisibility(View.VISIBLE);
                                        GlideLoadUtils.getInstance().glideLoad(InterviewExamActivity.this, videoInfo.getImage(),
                                                mCoverIv, R.drawable.background_exercise_detail);
                                        // An empty vid hides the play icon and initSts is not
                                        // called, so a later load can still set up the video.
                                        if (TextUtils.isEmpty(vid)) {
                                            mPlayIv.setVisibility(View.GONE);
                                        } else {
                                            mPlayIv.setVisibility(View.VISIBLE);
                                            initSts(vid);
                                        }
                                    }
                                } else {
                                    // Without video info, the placeholder cover is shown and the
                                    // play icon is hidden.
                                    mPlayIv.setVisibility(View.GONE);
                                    mCoverIv.setVisibility(View.VISIBLE);
                                    mCoverIv.setImageResource(R.drawable.background_exercise_detail);
                                }
                            }
                        } else {
                            // A failed response leaves the list untouched and stops the refresh
                            // spinner.
                            if (swipeRefreshLayout != null)
                                swipeRefreshLayout.setRefreshing(false);
                            mPlayIv.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void joinExam(int pid) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        client.sendNormalRequest(1, Urls.getJoinexamUrl(),
                params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject jsonObject, JSONObject data)
                            throws JSONException {
                        // The progress dialog is hidden whatever code comes back.
                        hideProgressDialog();
                        if (jsonObject.getInt("code") == 0) {
                            ToastUtils.show(InterviewExamActivity.this, "报名成功");
                            // Reloads so the joined row shows its new status.
                            loadData();
                            DialogUtils.showSubmitDialog(InterviewExamActivity.this,
                                    "添加到日历提醒", "开考前10分钟提醒入场,不要错过实战机会", "取消", "确定", new MyOnCallBackListener() {
                                        @Override
                                        public void onSubmit(String str) {
                                            // Only the callback value "2" goes on to the calendar
                                            // permission request; any other value does nothing.
                                            if ("2".equals(str)) {
                                                changePermission();
                                            }
                                        }
                                    });
                        }
                    }
                });
        // The dialog is shown after the request is sent, and the response handler hides it.
        showProgressDialog("报名中....");
    }

    private void getPaperDetail(int id) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("paperId", id);
        // Sends with mode 0, with the paper id both in the URL and in the params.
        client.sendNormalRequest(0, Urls.getZhentiListUrl(id),
                params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                        hideProgressDialog();
                        if (jsonObject.getInt("code") == 0) {
                            Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));
                            // Reads the countdown from the fetched exercise before the hand-off so
                            // it can be passed to the exam screen.
                            final int countDown = exercise.getCountDown();
                            // goToExercise calls onFinish with the exercise and its question list.
                            // The bundle then opens ExerciseDoActivity with type 3, the countdown
                            // and the exercise's position as nextpos.
                            ExerciseUtils.goToExercise(InterviewExamActivity.this, exercise, new ExerciseListener() {
                                @Override
                                public void onFinish(final Exercise exercise, final ArrayList<ExerciseTimu> timus) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("exerciseId", exercise.getId());
                                    bundle.putInt("type", 3);
                                    bundle.putInt("countDown", countDown);
                                    bundle.putParcelable("exercise", exercise);
                                    bundle.putParcelableArrayList("timus", timus);
                                    bundle.putBoolean("nextdo", true);
                                    bundle.putInt("nextpos", exercise.getPosition());
                                    SysUtils.startAct(InterviewExamActivity.this, new ExerciseDoActivity(), bundle);
                                }
                            });
                        }
                    }
                });
        showProgressDialog();
    }

    /**
     * Bound to the main looper, so player callbacks can post overlay changes safely. HIND also
     * hides the cover so the video shows once playback starts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.VISIBLE);
                    break;
                case HIDE_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.GONE);
                    mCoverIv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({2131297225, 2131297311, 2131296932, 2131298172})
    public void onViewClicked(View view) {
        // Back finishes the screen. emptyView toggles playback only once a source is prepared,
        // while the play icon toggles without that check.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.emptyView:
                if (isPrepared) {
                    playOrPause();
                }
                break;
            case R.id.iv_play:
                playOrPause();
                break;
        }
    }


    /**
     * Flips isPause and the player state together. Pausing shows the overlay; starting hides the
     * overlay and the cover.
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
        // 只在播放中时暂停，避免离开页面时开始播放
        if (!isPause) {
            // This leaves isPause true, and onResume does not restart playback, so the user has to
            // tap play again.
            playOrPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending overlay messages so the handler does not touch views after they are
        // unbound.
        mHandler.removeCallbacksAndMessages(null);
        aliyunVodPlayer.release();
        unbinder.unbind();
    }

    /**
     * 改变权限
     */
    private void changePermission() {
        // Request code 126 is the value both permission callbacks check before acting.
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
            // When a rationale is needed, the request resumes only on "2"; otherwise it is not
            // continued.
            DialogUtils.showSubmitDialog(InterviewExamActivity.this,
                    "温馨提示",
                    "请您同意授权，否则功能无法正常使用！",
                    "取消", "同意", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String str) {
                            if ("2".equals(str)) {
                                // 这里继续执行
                                rationale.resume();
                            }
                        }
                    });
        }
    };

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            if (requestCode == 126) {
                // Scales the exam time by 1000 before passing it; for example, 3600 becomes
                // 3600000. The value 10 is passed as the last argument.
                CalendarReminderUtils.addCalendarEvent(InterviewExamActivity.this,
                        "星河公考模考开始啦",
                        "星河公考模考开始啦",
                        1000L * mMockInfo.getExamTime(), 10);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 126) {
                // A denial only shows a toast and does not request again.
                ToastUtils.show(InterviewExamActivity.this, "没有读写日历权限某些功能受限");
            }
        }
    };
}
