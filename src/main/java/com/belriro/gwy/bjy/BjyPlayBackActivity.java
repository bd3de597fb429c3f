/*
 * Plays back a recorded class and builds its screen around that playback. A playback room is
 * created either from a room id and token (online) or from local video and signal paths, and the
 * room drives a video player, a PPT view and a chat list. Views are set up first, then the room,
 * then the chat once the room has launched. A cover view and a Handler show the player controls
 * and hide them after 5 seconds. Portrait and landscape each rebuild the layout. When the activity
 * pauses while online, it reports the learning progress to the server.
 */
package com.belriro.gwy.bjy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.forward.androids.utils.LogUtil;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.DensityUtil;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.LessonPaperInfo;
import com.belriro.entity.News;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.InterviewResultActivity;
import com.belriro.gwy.InterviewSimulationActivity;
import com.belriro.gwy.adapter.LessonPaperAdapter;
import com.belriro.gwy.bjy.adapter.PlayBackChatAdapter;
import com.belriro.gwy.bjy.widget.SpeakVideoView;
import com.belriro.gwy.bjy.widget.VideoControlView;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.CourseHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.GoodsListDialog;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BjyPlayBackActivity extends BaseActivity {
    /**
     * Set by setPortraitScreen and setLandscapeScreen. It decides whether back finishes the
     * activity or only leaves landscape, and whether the new-message banner may appear.
     */
    private boolean isPortraitScreen = true;
    private IBJYVideoPlayer bjyVideoPlayer;
    private BJYPlayerView mBJYPlayerView;
    private int mHeight;
    private int mWidth;
    private RelativeLayout mMiddleLayout, mChatLayout;
    private RecyclerView mChatRecyclerView;
    private PPTView mPPTView;
    /**
     * Holds every chat message from the room's latest update; teacherMsgList holds only the
     * teacher and assistant messages from it. Both are cleared and refilled in place on each
     * update, so the adapters that wrap them see the new contents.
     */
    private List<IMessageModel> iMessageModelList = new ArrayList<>();
    private List<IMessageModel> teacherMsgList = new ArrayList<>();
    private CheckBox mTeacherMsgCb;
    private RelativeLayout mPPTLayout;
    private TextView mNewMessageTv;
    private PlayBackChatAdapter chatAdapter;
    private VideoControlView mVideoControlView;
    /**
     * The what codes for mHandler: one hides the player controls and the other shows them.
     */
    private static final int HIDE_VIDEO_CONTROL = 1 ,SHOW_VIDEO_CONTROL = 2;
    private View coverView;
    /**
     * Changed only inside mHandler, so it follows the controls' visibility after the handler has
     * handled a message, not as soon as one is posted.
     */
    private boolean videoControlShow;
    private TextView mMiddleChatTv,mCommentTv;
    private SpeakVideoView mSpeakVideoView;

    private View statusBar;

    // 点播直播集成
    private String videoPath, signalPath, classToken;
    private long classId;
    private PBRoom mRoom;
    private ImageView mCourseIv;

    /**
     * True while the chat list is shown and false while the homework list is shown; the
     * tvChatOrPaper click handler flips it.
     */
    private boolean isChatTab = true;
    private TextView tvChatOrPaper;
    private RecyclerView mPaperRecyclerView;
    /**
     * The backing list of mLessonPaperAdapter; getLessonPaperRequest replaces its contents in
     * place.
     */
    private List<LessonPaperInfo> lessonPaperInfoList = new ArrayList<>(10);
    private int courseId;
    /**
     * The latest playing position in seconds from the player's time listener; onPause sends it as
     * the learn time.
     */
    private int currentTime;
    private int lessonId;
    private LessonPaperAdapter mLessonPaperAdapter;
    private boolean playCompleted;//播放完成
    private ArrayList<News> newsList;
    private String facePaper;
    /**
     * Chooses how the room is built in initRoom and whether onPause reports progress.
     */
    private boolean isOnLine;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_VIDEO_CONTROL:
                    mVideoControlView.setVisibility(View.GONE);
                    videoControlShow = false;
                    break;
                case SHOW_VIDEO_CONTROL:
                    mVideoControlView.setVisibility(View.VISIBLE);
                    videoControlShow = true;
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 5000);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns on hardware acceleration for this window on API 21 and above, before the content
        // view is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Removing the saved support-fragment state before super.onCreate stops fragments from
        // being restored after the process is recreated.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjy_play_back);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(false)
                .init();

        initView();
    }

    private void initView() {
        LogUtils.LOGE("TAG","111111111111111");
        mCommentTv = findViewById(R.id.tv_comment);
        // Screen size is read once, while in portrait. Landscape later uses mHeight / 3 as the
        // chat panel width: on a 1080 x 1920 screen that is 640 px.
        mHeight = DensityUtil.screenHeight(this);
        mWidth = DensityUtil.screenWidth(this);
        statusBar = findViewById(R.id.statusBar);
        mMiddleLayout = findViewById(R.id.rl_middle);
        mChatLayout = findViewById(R.id.rl_chat);
        mTeacherMsgCb = findViewById(R.id.cb_teacherMsg);
        mPPTLayout = findViewById(R.id.rl_ppt);
        mNewMessageTv = findViewById(R.id.tv_new_message);
        mSpeakVideoView = findViewById(R.id.speak_video);
        mSpeakVideoView.setVisibility(View.GONE);
        mSpeakVideoView.setPlayType(SpeakVideoView.PLAY_TYPE_VIDEO);
        // Video frames go into the player view held by the speak video widget. The widget stays
        // hidden, so what shows on screen is the PPT area.
        mBJYPlayerView = mSpeakVideoView.getBJYPlayerView();
        // Makes the status bar placeholder exactly as tall as the system status bar, so the PPT
        // area can be laid out below it.
        statusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));

        mChatRecyclerView = findViewById(R.id.rv_chat);
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMiddleChatTv = findViewById(R.id.tv_middle_chat);
        // The launching Intent must carry extras: every field below is read from this bundle with
        // no null check.
        Bundle bundle = getIntent().getExtras();
        isOnLine = bundle.getBoolean("isOnLine");
        videoPath = bundle.getString("videoPath");
        signalPath = bundle.getString("signalPath");
        classToken = bundle.getString("classToken");
        courseId = bundle.getInt("courseId");
        lessonId = bundle.getInt("lessonId");

        // Opens a comment dialog. Only non-empty text is sent, and it is tied to courseId rather
        // than lessonId.
        mCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showCommentDialog(BjyPlayBackActivity.this, new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            sendComment(courseId, content);
                        }
                    }
                }).show();
            }
        });

        newsList = getIntent().getParcelableArrayListExtra("news_list");
        facePaper = getIntent().getStringExtra("facePaper");
        // classId is needed only for online playback. If roomId is missing or not a number, the
        // exception is printed and classId stays 0.
        if (isOnLine) {
            try {
                classId = Long.parseLong(bundle.getString("roomId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.e("TAG", "signalPath == " + signalPath);
        LogUtil.e("TAG", "classId ==" + classId);
        // The loading indicator stays up until the room's launch callback calls hideLoading,
        // whether launch succeeds or fails.
        showLoading(this);
        // The order matters. initRoom attaches mPPTView and its player listeners call
        // mVideoControlView, so both must exist before it runs. initPaper runs last and starts its
        // own request.
        initVideoControl();
        initPPT();
        initRoom(isOnLine);
        initPaper();
    }

    private void initPaper() {
        tvChatOrPaper = findViewById(R.id.tv_chat_or_paper);
        mPaperRecyclerView = findViewById(R.id.rv_paper);
        mCourseIv = findViewById(R.id.iv_course);
        // With no goods in the list the course icon is hidden from the start; setPortraitScreen
        // applies the same rule again later.
        if (newsList == null || newsList.isEmpty()) {
            mCourseIv.setVisibility(View.GONE);
        }
        mCourseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsListDialog goodsListDialog = new GoodsListDialog(BjyPlayBackActivity.this, new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String content) {

                    }
                }, newsList);
                goodsListDialog.showGoodsListDialog();
            }
        });
        mPaperRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A row's action depends on its status string. "0" opens the simulation screen with the
        // paper id. "1" only shows a toast. "2" opens the result screen with the exercise id. Any
        // other status does nothing.
        mLessonPaperAdapter = new LessonPaperAdapter(lessonPaperInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LessonPaperInfo lessonPaperInfo = lessonPaperInfoList.get(position);
                if ("0".equals(lessonPaperInfo.getStatus())) {
                    startActivity(new Intent(
                            BjyPlayBackActivity.this,
                            InterviewSimulationActivity.class)
                            .putExtra("ID", lessonPaperInfo.getId())
                            .putExtra("INDEX", position)
                    );
                } else if ("1".equals(lessonPaperInfo.getStatus())) {
                    ToastUtils.show(BjyPlayBackActivity.this, "批改中...");
                } else if ("2".equals(lessonPaperInfo.getStatus())) {
                    startActivity(new Intent(
                            BjyPlayBackActivity.this,
                            InterviewResultActivity.class)
                            .putExtra("ID", lessonPaperInfo.getExerciseId())
                            .putExtra("INDEX", position)
                    );
                }
            }
        });
        mPaperRecyclerView.setAdapter(mLessonPaperAdapter);
        // Switches between the homework list and the chat list; going back to chat goes through
        // showChatRecyclerView so the label and flag stay in step.
        tvChatOrPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChatTab) {
                    isChatTab = false;
                    tvChatOrPaper.setText("查看聊天");
                    mPaperRecyclerView.setVisibility(View.VISIBLE);
                    mChatRecyclerView.setVisibility(View.GONE);
                } else {
                    showChatRecyclerView();
                }
            }
        });

        // Only the first page of papers is loaded; the request is skipped when facePaper is empty.
        getLessonPaperRequest();
    }

    /**
     * Both orientation changes call this, so after rotating the chat list is always the one shown.
     */
    private void showChatRecyclerView() {
        isChatTab = true;
        tvChatOrPaper.setText("查看作业");
        mPaperRecyclerView.setVisibility(View.GONE);
        mChatRecyclerView.setVisibility(View.VISIBLE);
    }

    private void initVideoControl() {
        mVideoControlView = findViewById(R.id.video_control);
        mVideoControlView.setPlayType(VideoControlView.PLAY_TYPE_VIDEO);
        mVideoControlView.setVisibility(View.GONE);
        // Every callback except onRate checks for a null player, since the controls can be touched
        // before initRoom builds it.
        mVideoControlView.setPlayViewControlListener(new VideoControlView.PlayViewControlListener() {
            @Override
            public void onPlay() {
                LogUtil.e("playVideo", "onPlay1");
                if (bjyVideoPlayer != null) {
                    LogUtil.e("playVideo", "onPlay2");
                    bjyVideoPlayer.play();
                }
            }

            @Override
            public void onPause() {
                LogUtil.e("playVideo", "onPause1");
                if (bjyVideoPlayer != null) {
                    LogUtil.e("playVideo", "onPause2");
                    bjyVideoPlayer.pause();
                }
            }

            @Override
            public void onSeek(int seekTime) {
                LogUtil.e("TAG", "progress == " + seekTime);
                if (bjyVideoPlayer != null) {
                    bjyVideoPlayer.seek(seekTime);
                }
                mHandler.removeMessages(HIDE_VIDEO_CONTROL);
            }

            @Override
            public void onRate(float speedRate) {
                bjyVideoPlayer.setPlayRate(speedRate);
            }

            // Touch down or move cancels the auto-hide. ACTION_UP starts a new 5000 ms countdown,
            // so the controls stay up while they are being used.
            @Override
            public void onTouch(int action) {
                if (action == MotionEvent.ACTION_UP) {
                    mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 5000);
                } else {
                    mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                }
            }
        });

        mVideoControlView.setControlListener(new VideoControlView.VideoControlListener() {
            // In landscape, back from the controls returns to portrait instead of closing the
            // screen, the same as the hardware back key in onKeyDown.
            @Override
            public void onBack() {//返回
                if (isPortraitScreen) {
                    finish();
                } else {
                    setPortraitScreen();
                }
            }

            @Override
            public void onFullScreen() {
                setLandscapeScreen();
            }

            @Override
            public void onCloseFull() {
                setPortraitScreen();
            }

            // Chat is shown and hidden only as a side panel here; in landscape setLandscapeScreen
            // starts it hidden.
            @Override
            public void onShowChatView() {
                mChatLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideChatView() {
                mChatLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initPPT() {
        coverView = findViewById(R.id.cover);
        mPPTView = findViewById(R.id.pptView);
        // The PPT area gets a 4:3 height from the screen width: a width of 1080 px gives 1080 * 3
        // / 4 = 810 px.
        RelativeLayout.LayoutParams pptSpace = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, APPUtils.getScreenWidth(this) * 3 / 4);
        pptSpace.addRule(RelativeLayout.BELOW, R.id.statusBar);
        mPPTLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        mPPTLayout.setLayoutParams(pptSpace);
        // A tap on the cover toggles the controls. Before showing them, any pending hide is
        // removed so only one 5-second timer runs.
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoControlShow) {
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                } else {
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)) {
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                }
            }
        });
    }


    @SuppressLint("CheckResult")
    private void initChat() {
        chatAdapter = new PlayBackChatAdapter(iMessageModelList);
        mChatRecyclerView.setAdapter(chatAdapter);
        // Each toggle builds a new adapter over the full list or the teacher list and stores it in
        // chatAdapter. Later notifyDataSetChanged and scroll calls then act on whichever list is
        // showing.
        mTeacherMsgCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chatAdapter = new PlayBackChatAdapter(teacherMsgList);
                    mChatRecyclerView.setAdapter(chatAdapter);
                    mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                } else {
                    chatAdapter = new PlayBackChatAdapter(iMessageModelList);
                    mChatRecyclerView.setAdapter(chatAdapter);
                    mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        });
        // The banner appears when messages arrive while the list is scrolled up. Tapping it jumps
        // to the last item and hides it.
        mNewMessageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                mNewMessageTv.setVisibility(View.GONE);
            }
        });

        // When scrolling stops at the bottom (no further scroll down is possible), the banner is
        // no longer needed and is hidden.
        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!mChatRecyclerView.canScrollVertically(1)) {
                        mNewMessageTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Each emission carries the whole message list, not just new messages, so both lists are
        // rebuilt from scratch. The teacher list keeps only Teacher and Assistant senders.
        mRoom.getChatVM().getObservableOfNotifyDataChange().subscribe(new Consumer<List<IMessageModel>>() {
            @Override
            public void accept(List<IMessageModel> iMessageModels) throws Exception {
                iMessageModelList.clear();
                iMessageModelList.addAll(iMessageModels);
                teacherMsgList.clear();
                for (IMessageModel iMessageModel : iMessageModels) {
                    PBConstants.LPUserType type = iMessageModel.getFrom().getType();
                    if (type == PBConstants.LPUserType.Assistant || type == PBConstants.LPUserType.Teacher) {
                        teacherMsgList.add(iMessageModel);
                    }
                }
                chatAdapter.notifyDataSetChanged();
                // If the list was already at the bottom it follows the new messages. Otherwise the
                // position is kept and the banner is shown, but only in portrait.
                if (!mChatRecyclerView.canScrollVertically(1)) {
                    mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    mNewMessageTv.setVisibility(View.GONE);
                } else {
                    if (isPortraitScreen)
                        mNewMessageTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initRoom(boolean isOnLine) {
        LogUtils.LOGE("TAG","222222222222222");
        if (isOnLine) {
            // MMKV is initialized before the playback room is created in both branches.
            MMKV.initialize(this);
            // Online playback uses the parsed classId and the token. Offline playback uses the
            // local video and signal paths.
            mRoom = BJYPlayerSDK.newPlayBackRoom(this, classId, classToken);
        } else {
            LogUtils.LOGE("TAG","333333333333");
            MMKV.initialize(this);
            mRoom = BJYPlayerSDK.newPlayBackRoom(this, videoPath, signalPath);
        }
        BJLog.e("Enter", "enter room " + System.currentTimeMillis());
        // The player is tied to this activity's lifecycle, keeps playing audio in the background,
        // does not loop, and resumes from the last break point.
        bjyVideoPlayer = new VideoPlayerFactory.Builder()
                .setContext(this)
                .setLifecycle(getLifecycle())
                .setSupportBackgroundAudio(true)
                .setSupportLooping(false)
                .setSupportBreakPointPlay(true)
                .build();
        bjyVideoPlayer.setUserInfo("点播回放SDK", ConfigManager.instance().getUserName());
        bjyVideoPlayer.bindPlayerView(mBJYPlayerView);
        // Also drives the completion flag. Within the last 5 seconds counts as complete: for a
        // duration of 600, second 595 sets playCompleted and 594 clears it. Seeking back clears it
        // again.
        bjyVideoPlayer.addOnPlayingTimeChangeListener(new OnPlayingTimeChangeListener() {
            @Override
            public void onPlayingTimeChange(int second, int duration) {
                currentTime = second;
                LogUtil.e("BjyPlayBackActivity", "当前时间：" + second + ", 总时间：" + duration);
                mVideoControlView.setPlayTime(second, duration);
                if (second >= duration - 5) {
                    playCompleted = true;
                } else {
                    playCompleted = false;
                }
            }
        });
        // Forwards every player state change to the controls, for example to switch the play and
        // pause button.
        bjyVideoPlayer.addOnPlayerStatusChangeListener(new OnPlayerStatusChangeListener() {
            @Override
            public void onStatusChange(PlayerStatus playerStatus) {
                LogUtil.e("BjyPlayBackActivity", "PlayerStatus == " + playerStatus.name());
                mVideoControlView.setPlayerStatus(playerStatus);
            }
        });
        // The player is bound to the room before enterRoom, so the room can drive it during
        // launch.
        mRoom.bindPlayer(bjyVideoPlayer);
        mRoom.enterRoom(new LPLaunchListener() {
            @Override
            public void onLaunchSteps(int step, int totalSteps) {
            }

            @Override
            public void onLaunchError(LPError error) {
                // On launch failure the loading indicator is removed and the error text is shown;
                // chat is never set up in this case.
                LogUtil.e("onLaunchError","LPError = " + error.getMessage());
                hideLoading();
                ToastUtils.show(BjyPlayBackActivity.this, error.getMessage());
            }

            @Override
            public void onLaunchSuccess(PBRoom room) {
                // Chat wiring and PPT styling wait for a successful launch.
                hideLoading();
                BjyPlayBackActivity.this.initChat();
                mPPTView.setAnimPPTEnable(false);
                mPPTView.setBackgroundColor(ContextCompat.getColor(BjyPlayBackActivity.this, R.color.black));
            }
        });


        // The PPT view is attached right after enterRoom is called, without waiting for the launch
        // result.
        mPPTView.attachRoom(mRoom);
    }

    /**
     * Restores the immersive bar setup from onCreate and removes the fullscreen and no-limits
     * window flags set for landscape.
     */
    private void setPortraitScreen() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(false)
                .init();
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Screen status 1 puts the controls in portrait mode; setLandscapeScreen uses 2.
        mVideoControlView.setScreenStatus(1);

        isPortraitScreen = true;
        statusBar.setVisibility(View.VISIBLE);
        mMiddleLayout.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Uses the width captured at start, so the 4:3 PPT height matches what initPPT set even
        // though the activity is returning from landscape.
        RelativeLayout.LayoutParams pptParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mWidth * 3 / 4);
        pptParams.addRule(RelativeLayout.BELOW, R.id.statusBar);
        mPPTLayout.setLayoutParams(pptParams);
        mPPTLayout.setBackgroundColor(ContextCompat.getColor(BjyPlayBackActivity.this, R.color.black));

        RelativeLayout.LayoutParams mNewMessageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 40));
        mNewMessageParams.addRule(RelativeLayout.BELOW, R.id.rl_ppt);

        // In portrait the chat panel fills the space below the middle bar and is always made
        // visible again, even if it was hidden in landscape.
        RelativeLayout.LayoutParams chatLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        chatLayoutParams.addRule(RelativeLayout.BELOW, R.id.rl_middle);
        mChatLayout.setLayoutParams(chatLayoutParams);
        mChatLayout.setVisibility(View.VISIBLE);

        // The chat list is as wide as the portrait screen and sits above the bottom bar.
        RelativeLayout.LayoutParams chatRecyclerViewParams = new RelativeLayout.LayoutParams(mWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        chatRecyclerViewParams.addRule(RelativeLayout.ABOVE, R.id.ll_bottom);
        mChatRecyclerView.setLayoutParams(chatRecyclerViewParams);

        showChatRecyclerView();

        // The course icon returns only when there are goods to show; landscape always hides it.
        if (newsList != null && !newsList.isEmpty()) {
            mCourseIv.setVisibility(View.VISIBLE);
        } else {
            mCourseIv.setVisibility(View.GONE);
        }
        mMiddleChatTv.setVisibility(View.GONE);
    }


    /**
     * Window flags change before the orientation request; the status bar placeholder and middle
     * bar are then removed so the PPT area can fill the screen.
     */
    private void setLandscapeScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        mVideoControlView.setScreenStatus(2);

        isPortraitScreen = false;
        // 强制为横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mMiddleLayout.setVisibility(View.GONE);
        statusBar.setVisibility(View.GONE);
        // The side chat panel is one third of the captured portrait height wide, which is the
        // short side once the screen is rotated. It starts hidden until onShowChatView.
        RelativeLayout.LayoutParams chatLayoutParams = new RelativeLayout.LayoutParams(
                mHeight / 3, RelativeLayout.LayoutParams.MATCH_PARENT);
        chatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mChatLayout.setLayoutParams(chatLayoutParams);
        mChatLayout.setVisibility(View.GONE);

        // A 30 dp label under the speak video view heads the landscape chat column, and the chat
        // list is placed under it.
        RelativeLayout.LayoutParams chatParams = new RelativeLayout.LayoutParams(
                mHeight / 3, DensityUtil.dip2px(this, 30));
        chatParams.addRule(RelativeLayout.BELOW, R.id.speak_video);
        mMiddleChatTv.setLayoutParams(chatParams);

        RelativeLayout.LayoutParams chatRecyclerViewParams = new RelativeLayout.LayoutParams(
                mHeight / 3, RelativeLayout.LayoutParams.MATCH_PARENT);
        chatRecyclerViewParams.addRule(RelativeLayout.BELOW, R.id.tv_middle_chat);
        mChatRecyclerView.setLayoutParams(chatRecyclerViewParams);

        RelativeLayout.LayoutParams pptParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The PPT area fills whatever space is left to the left of the chat panel.
        pptParams.addRule(RelativeLayout.LEFT_OF, R.id.rl_chat);
        mPPTLayout.setLayoutParams(pptParams);
        mPPTLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));


        showChatRecyclerView();
        mCourseIv.setVisibility(View.GONE);
        mMiddleChatTv.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all messages stops a delayed HIDE_VIDEO_CONTROL from reaching views after the
        // activity is gone. The PPT view and room are then released if they were created.
        mHandler.removeCallbacksAndMessages(null);
        if (mPPTView != null) {
            mPPTView.destroy();
        }
        if (mRoom != null) {
            mRoom.quitRoom();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is handled; repeats from a held key are
        // ignored. The method returns false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isPortraitScreen) {
                finish();
            } else {
                setPortraitScreen();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isOnLine) {
            if(playCompleted) {
                finishLesson(courseId, lessonId);
            } else {
                updateLearnTime(courseId,lessonId,currentTime);
            }
        }
    }

    /**
     * Sends nothing if either id is 0. The time is the playing position in seconds from
     * currentTime.
     */
    private void updateLearnTime(int courseId, int lessonId, int time){
        if(lessonId == 0 || courseId == 0){
            return;
        }
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("lessonId", lessonId);
        map.put("time", time);
        client.sendNormalRequest(Urls.getUpdateLearnTime(), map, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject jsonResponse, JSONObject mData) throws JSONException{
                int code = jsonResponse.getInt("code");
            }
        });
    }

    /**
     * Only lessonId is checked here, and it must be positive. The request path is a fixed string
     * rather than one taken from Urls.
     */
    public void finishLesson(int courseId, int lessonId) {
        if (lessonId > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("lessonId", lessonId);
            SchoolApiClient client = new SchoolApiClient(this);
            client.sendNormalRequest("lesson/learnFinish", map, new SchoolApiListener() {
                @Override
                public void handleResponse(JSONObject jsonResponse, JSONObject mData) throws JSONException{
                    int code = jsonResponse.getInt("code");
                }
            });
        }
    }

    /**
     * Asks for page 1 with a page size of 20 for this facePaper. When facePaper is empty no
     * request is made and tvChatOrPaper keeps its visibility from the layout.
     */
    private void getLessonPaperRequest() {
        if(TextUtils.isEmpty(facePaper)) {
            return;
        }
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("size", 20);
        params.put("page", 1);
        params.put("facePaper", facePaper);
        client.sendNormalRequest(1, Urls.getLessonPaperUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonResponse, JSONObject mData) {
                int code = jsonResponse.optInt("code");
                // Only a code of 0 updates anything. The list is replaced in place so the adapter
                // sees it, and the chat/homework toggle is hidden when no papers come back.
                if (code == 0) {
                    lessonPaperInfoList.clear();
                    lessonPaperInfoList.addAll(CourseHandler.getLessonPaperList(mData));
                    mLessonPaperAdapter.notifyDataSetChanged();
                    if(lessonPaperInfoList.isEmpty()) {
                        tvChatOrPaper.setVisibility(View.GONE);
                    } else {
                        tvChatOrPaper.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 发表评论
     */
    private void sendComment(int courseId, String content) {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("data", content);
        client.sendNormalRequest(Urls.sendCourseCommentUrl(), map, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject jsonResponse, JSONObject mData) throws JSONException{
                hideLoading();
                int code = jsonResponse.getInt("code");
                if (code == 0) {
                    ToastUtils.show(BjyPlayBackActivity.this, "评价成功");
                }
            }
        });
        // Loading is shown once the request has been sent and is hidden in the response callback.
        // A non-zero code hides it without showing a message.
        showLoading(this);
    }
}
