/*
 * Shows one interview question, lets the user reveal the model answer with its video and audio,
 * and records, uploads and submits a spoken answer. loadData fetches the question detail, which
 * fills the text views and stores three media vids; revealing the answer then requests a play auth
 * per vid and hands it to the matching player. Recording runs through a panel that lazily creates
 * the recorder and uploader, a start/pause button, and mHandler ticking a one-second timer.
 * Stopping with isNeedUpload set sends the finished file to an upload-auth request, then the VOD
 * uploader, then a delayed answer submission that reloads the detail. The video player, the two
 * voice players and the recorder pause one another, so only one sound source runs at a time.
 */
package com.belriro.gwy.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.forward.androids.utils.LogUtil;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.AliyunVodUtils;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.source.VidAuth;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.InterviewDetailInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.activity.course.NewCourseListActivity;
import com.belriro.gwy.activity.exam.InterviewRecorderActivity;
import com.belriro.gwy.activity.information.ArticleDetailActivity;
import com.belriro.gwy.activity.other.WebViewActivity;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.AnimationUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.ExamUtils;
import com.belriro.util.PermissionPageUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.util.VideoVipUtils;
import com.belriro.util.video.VideoUtils;
import com.belriro.view.RoundAngleFrameLayout;
import com.belriro.view.VoicePlayerView;
import com.belriro.view.dialog.InterviewCommentDialog;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page for a single question, built through the NewBaseFragment hooks initData, initView,
 * initViewData and loadData, with click handling bound by ButterKnife.
 */
public class InterviewTimuFragment extends NewBaseFragment {
    
    /**
     * Stays null until the record panel is first opened. onStartRecord and onPauseRecord do
     * nothing while it is null, which is why onPause and the player listeners can call
     * onPauseRecord unconditionally.
     */
    private RecordManager mRecordManager;
    
    /**
     * Both limits are in milliseconds: 60,000 is the least recorded time tv_complete accepts, and
     * 300,000 is the point where the timer stops and asks to submit.
     */
    private static final int MIN_RECORD_TIME = 1 * 60 * 1000;
    private static final int MAX_RECORD_TIME = 5 * 60 * 1000;
    /**
     * What codes mHandler switches on; RECORD_AUDIO_PERMISSION and TO_RECORDER_CODE are request
     * codes matched again in onRequestPermissionsResult and onActivityResult.
     */
    private static final int UPDATE_RECORD_TIME = 1;
    private static final int RECORD_AUDIO_PERMISSION = 1;
    private final static int TO_RECORDER_CODE = 199;

    /**
     * Sent from the upload success callback; going through mHandler runs uploadAnswer on the
     * thread that created the handler instead of inside the uploader callback.
     */
    private final static int SET_USER_INTERVIEW_VID = 2;


    @BindView(R.id.rl_mode)
    RelativeLayout rlMode;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;



    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_start_record)
    ImageView mStartIv;
    @BindView(R.id.iv_red_point)
    ImageView ivRedPoint;
    @BindView(R.id.rl_bottom_record)
    RelativeLayout rlBottomRecord;
    @BindView(R.id.rl_record)
    RelativeLayout rlRecord;

    /**
     * Elapsed recording time in ms, advanced 1000 per tick. Pausing keeps it, so a resume
     * continues the count; only resetRecord sets it back to zero.
     */
    private long mRecordTime;
    /**
     * True while the timer ticks; the record button reads it to choose between pausing and
     * starting.
     */
    private boolean isStartRecord;
    private String mInterviewId;
    /**
     * VideoId returned with the upload credentials, later sent as the answer's vid by
     * uploadAnswer.
     */
    private String mCurrentUploadVideoId;
    
    /**
     * Drives the record timer with one self-rescheduling message and runs the answer submission
     * once an upload succeeds.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_RECORD_TIME:
                    // The red dot blinks on the count before it is advanced: at 0 or 2000 it is
                    // hidden, at 1000 or 3000 it is shown, so it flips every second.
                    if (mRecordTime % 2000 == 0) {
                        ivRedPoint.setVisibility(View.INVISIBLE);
                    }else {
                        ivRedPoint.setVisibility(View.VISIBLE);
                    }
                    // Advance first, then test the limit. A tick at 299,000 gives 300,000, which
                    // is still allowed, so it shows the time and schedules another tick; the next
                    // tick gives 301,000, no further tick is scheduled, and completeRecord pauses
                    // and asks to submit.
                    mRecordTime = mRecordTime + 1000;
                    if (mRecordTime <= MAX_RECORD_TIME) {
                        tvTime.setText(StringUtils.long2DateString(mRecordTime));
                        // Only one chain of ticks should be pending; onPauseRecord and stopRecord
                        // remove it with removeMessages before anything can start a new one.
                        mHandler.sendEmptyMessageDelayed(UPDATE_RECORD_TIME, 1000);
                    }else {
                        completeRecord("您已答题5分钟,是否提交回答");
                    }
                    break;
                case SET_USER_INTERVIEW_VID:
                    uploadAnswer(mInterviewId);
                    break;

            }
        }
    };

    @BindView(R.id.tv_interview_index)
    TextView tvInterviewIndex;
    @BindView(R.id.tv_interview_title)
    TextView tvInterviewTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.ll_video)
    LinearLayout mExVideoLayout;
    @BindView(R.id.tv_show_parse)
    TextView tvShowParse;
    @BindView(R.id.rl_parse)
    RelativeLayout mParseLayout;
    @BindView(R.id.tv_parse)
    TextView tvParseContent;



    @BindView(R.id.iv_user_answer)
    ImageView mUserAnswerIv;
    @BindView(R.id.ll_user_answer)
    LinearLayout mUserAnswerLayout;
    @BindView(R.id.tv_voice_exam)
    TextView tvVoiceExam;
    @BindView(R.id.tv_my_answer)
    TextView tvMyAnswer;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    
    private boolean isShowParse;
    private InterviewCommentDialog commentDialog;
    private int is_fav;


    private AliyunVodPlayerView mVideoPlayerView;
    private AliyunVodUtils aliyunVodUtils;
    private VideoVipUtils mVideoVipUtils;

    @BindView(R.id.fl_video)
    RoundAngleFrameLayout mVideoLayout;
    @BindView(R.id.rl_examples_answer)
    RelativeLayout mExamplesAnswerLayout;
    @BindView(R.id.examples_line)
    View mExamplesLine;
    @BindView(R.id.view_line)
    View mLineView;
    @BindView(R.id.view_frame)
    View mFrameView;
    @BindView(R.id.iv_show_all)
    ImageView mShowAllIv;
    private boolean isShowAllEx;
    private String activeId;

    /**
     * Arguments are read back in initData; position and total only feed the counter text, so 3 and
     * 10 show as "3/10".
     */
    public static InterviewTimuFragment newInstance(String interviewid,int position,int size,String activeId) {
        InterviewTimuFragment fragment = new InterviewTimuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("InterviewId", interviewid);
        bundle.putString("activeId", activeId);
        bundle.putInt("position",position);
        bundle.putInt("total", size);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_interview_timu;
    }

    @Override
    protected void initData() {
        // Assumes the fragment was built through newInstance, because the arguments bundle is used
        // without a null check.
        Bundle arguments = getArguments();
        mInterviewId = arguments.getString("InterviewId");
        activeId = arguments.getString("activeId");
        tvInterviewIndex.setText((arguments.getInt("position") + "/" + arguments.getInt("total")));
    }

    @Override
    protected void initView() {
        llAnswer.setVisibility(View.GONE);
    }

    @Override
    protected void initViewData() {
        // Starts the model-answer area collapsed to a fixed 300 px height, with the frame view
        // shown and the line hidden, matching the collapsed branch of the iv_show_all toggle.
        mParseLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,300));
        mFrameView.setVisibility(View.VISIBLE);
        mLineView.setVisibility(View.GONE);
        mUserAnswerIv.setVisibility(View.GONE);
        // aliyunVodUtils is created here and is needed by getInterviewDetail when the video is
        // locked, so the player has to exist before a detail response arrives.
        initVideoPlayer();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * A single handler for every clickable view on the page, dispatched on the view id.
     */
    @OnClick({R.id.iv_show_all,R.id.tv_group, R.id.tv_comment,
            R.id.tv_simulation, R.id.tv_gendu,
            R.id.iv_close, R.id.iv_user_answer,
            R.id.tv_voice_exam, R.id.tv_again, R.id.tv_complete,
            R.id.tv_show_parse, R.id.iv_start_record, 2131298148})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_show_all:
                // Each tap flips between the collapsed 300 px parse area and one whose height
                // follows its content, while the frame view and the line swap visibility.
                isShowAllEx = !isShowAllEx;
                AnimationUtils.openAndClosedAnimation(isShowAllEx,mShowAllIv);
                if (isShowAllEx) {
                    mParseLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,-2));
                    mFrameView.setVisibility(View.GONE);
                    mLineView.setVisibility(View.VISIBLE);
                }else  {
                    mParseLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,300));
                    mFrameView.setVisibility(View.VISIBLE);
                    mLineView.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_close:
                hideBottomRecord();
                break;
            case R.id.iv_start_record:
                // The same button pauses a running recording; it only goes on to start recording
                // when nothing is running.
                if (isStartRecord) {
                    onPauseRecord();
                    return;
                }
                // Once the 5-minute limit has been reached, no more recording is allowed and the
                // user is asked to submit instead.
                if (mRecordTime >= MAX_RECORD_TIME) {
                    DialogUtils.showSubmitDialog(getActivity(), "您已答题5分钟,是否提交回答", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String event) {
                            if ("2".equals(event)) {
                                isNeedUpload = true;
                                stopRecord();
                            }
                        }
                    });

                    completeRecord("您已答题5分钟,是否提交回答");
                    return;
                }
                // From API 23 microphone access is a runtime permission. If it is already granted
                // recording starts now; otherwise the request result arrives in
                // onRequestPermissionsResult, which starts recording on grant.
                if (Build.VERSION.SDK_INT >= 23) {
                    //get the righs to record
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {  //check if the permission is granted

                        onStartRecord();

                    } else  //request the permission
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_PERMISSION);
                }
                break;
            case R.id.iv_user_answer:
            case R.id.tv_voice_exam:
                //语音练答弹窗
                rlBottomRecord.setVisibility(View.VISIBLE);
                initRecord();
                initUploader();
                break;
            case R.id.tv_again:
                // Only the "2" event, the confirming choice in every dialog callback of this
                // class, resets the recording.
                DialogUtils.showSubmitDialog(getActivity(), "重新录制，前面录制的内容会被清空", new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String event) {
                        if ("2".equals(event)) {
                            resetRecord();
                        }
                    }
                });

                break;
            case R.id.tv_complete:
                // A recording under 60 s is refused with a toast, e.g. 45,000 ms keeps the panel
                // open and recording can continue.
                if (mRecordTime < MIN_RECORD_TIME) {
                    ToastUtils.show(getActivity(), "录音时长小于60秒，请继续录制");
                    return;
                }
                completeRecord("是否停止录音，进行提交操作");
                break;
            case R.id.tv_show_parse:
                // Reveals the answer. Each non-empty vid gets its player set up before getPlayAuth
                // is called, so the auth response finds a player to receive it; an empty video vid
                // hides the video area, and an empty user vid swaps the answer layout for the
                // answer button.
                isShowParse = true;
                tvShowParse.setVisibility(View.GONE);
                llAnswer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(videoVid)) {
                    getPlayAuth(videoVid,VidSource.VIDEO_VID);
                }else  {
                    mExVideoLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(exVid)) {
                    initExVoicePlay();
                    getPlayAuth(exVid,VidSource.EX_VID);
                }
                if (!TextUtils.isEmpty(userVid)) {
                    mUserAnswerLayout.setVisibility(View.VISIBLE);
                    mUserAnswerIv.setVisibility(View.GONE);
                    initUserVoicePlay();
                    getPlayAuth(userVid,VidSource.USER_VID);
                }else {
                    mUserAnswerLayout.setVisibility(View.GONE);
                    mUserAnswerIv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_simulation:
                //模拟面试
                rlBottomRecord.setVisibility(View.GONE);
                // Opens the mock-interview screen for this question; an OK result reloads the
                // detail in onActivityResult so a newly recorded answer shows up.
                startActivityForResult(new Intent(getActivity(), InterviewRecorderActivity.class)
                        .putExtra("timuid", mInterviewId).putExtra("activeId",activeId),TO_RECORDER_CODE);
                break;
            case R.id.tv_gendu:
                // Switches the panel from the mode choice to the timer and record controls.
                rlMode.setVisibility(View.GONE);
                rlTime.setVisibility(View.VISIBLE);
                rlRecord.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_comment:
                showCommentDialog();
                break;
            case R.id.tv_group:
                // The group link opens only when the detail response supplied a URL.
                if (!TextUtils.isEmpty(groupUrl)) {
                    WebViewActivity.openWeb(getActivity(), groupUrl);
                }
                break;
        }
    }

    /**
     * isNeedUpload is cleared before stopRecord, so the file the recorder delivers after stopping
     * is dropped by onUploaderAli instead of being uploaded; the timer and its text return to
     * zero.
     */
    private void resetRecord() {
        isNeedUpload = false;
        mRecordTime = 0;
        tvTime.setText("00:00:00");
        stopRecord();
    }


    /**
     * Public so the host activity can pass configuration changes on; the player view is laid out
     * again for the new orientation.
     */
    public void onConfigurationChanged(Activity activity) {
        VideoUtils.updatePlayerViewMode(activity,mVideoPlayerView,mVideoLayout);
    }

    /**
     * When the fragment stops being the visible page, the video and both voice players are paused
     * so audio does not keep playing from an off-screen page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            //pause
            if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
                mVideoPlayerView.pause();
            }
            if (exPlayer != null) {
                exPlayer.onPause();
            }
            if (userPlayer != null) {
                userPlayer.onPause();
            }
        }
    }

    /**
     * The dialog is created once and reused; the question id is set on every show so it always
     * targets this question.
     */
    private void showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = new InterviewCommentDialog(getActivity(),R.style.bottom_dialog);
        }
        commentDialog.setTimuId(mInterviewId);
        commentDialog.showDialog();
    }

    /**
     * Leaving the screen pauses playback and recording; the recorded time is kept, so the user can
     * resume where they stopped.
     */
    @Override
    public void onPause() {
        super.onPause();
        playOnPause();
        onPauseRecord();
    }

    /**
     * Pauses only the players that are actually playing; also called before recording starts so
     * playback does not mix with the microphone.
     */
    private void playOnPause() {
        if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
            mVideoPlayerView.pause();
        }
        if (exPlayer != null && exPlayer.isPlaying()) {
            exPlayer.onPause();
        }
        if (userPlayer != null && userPlayer.isPlaying()) {
            userPlayer.onPause();
        }
    }

    @Override
    public void loadData() {
        //面试题题目详情
        getInterviewDetail();
    }

    /** 视频播放*/
    public void initVideoPlayer() {
        // Builds the video player inside mVideoLayout. Pressing its play button pauses both voice
        // players and any recording in progress.
        mVideoPlayerView = new AliyunVodPlayerView(getActivity());
        aliyunVodUtils = new AliyunVodUtils(mVideoPlayerView,getActivity(),mVideoLayout);
        aliyunVodUtils.initVideoPlay();
        mVideoPlayerView.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(int playerState) {
                if (exPlayer != null) {
                    exPlayer.onPause();
                }
                if (userPlayer != null) {
                    userPlayer.onPause();
                }
                onPauseRecord();
            }
        });
    }

    /**
     * Model-answer voice player, created in initExVoicePlay and released and nulled in
     * onDestroyView.
     */
    VoicePlayerView exPlayer;

    /** 初始化语音解析播放*/
    private void initExVoicePlay() {
        // Builds a new player on every call and adds it to mExPlayLayout; starting it pauses the
        // video, the user's answer player and recording.
        exPlayer = new VoicePlayerView(getActivity(),null);
        exPlayer.setOnStartClickListener(new VoicePlayerView.OnStartClickListener() {
            @Override
            public void onStartClick() {
                if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
                    mVideoPlayerView.pause();
                }
                if (userPlayer != null && userPlayer.isPlaying()) {
                    userPlayer.onPause();
                }
                onPauseRecord();
            }
        });
        mExPlayLayout.addView(exPlayer);
    }

    VoicePlayerView userPlayer;

    /**
     * The early return matters because getInterviewDetail calls this on every reload after the
     * answer is shown; without it each reload would add another player view.
     */
    private void initUserVoicePlay() {
        // Once created, the existing player is reused; getPlayAuth then only gives it a new auth.
        if (userPlayer != null ) {
            return;
        }
        userPlayer = new VoicePlayerView(getActivity(),null);
        userPlayer.setOnStartClickListener(new VoicePlayerView.OnStartClickListener() {
            @Override
            public void onStartClick() {
                if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
                    mVideoPlayerView.pause();
                }
                if (exPlayer != null && exPlayer.isPlaying()) {
                    exPlayer.onPause();
                }
                onPauseRecord();
            }
        });
        mUserPlayLayout.addView(userPlayer);
    }
    @BindView(R.id.rl_ex_player)
    RelativeLayout mExPlayLayout;
    @BindView(R.id.rl_user_player)
    RelativeLayout mUserPlayLayout;
    /**
     * Filled by getInterviewDetail; an empty vid means that kind of media is absent and its player
     * is never created.
     */
    private String videoVid;
    private String exVid;
    private String userVid;
    private String groupUrl;

    /**
     * 获取面试题题目详情
     * */
    private void getInterviewDetail() {
        // Requests the detail for mInterviewId. If InterviewHandler returns null nothing on the
        // page changes, and the same method is reused to refresh after submitting or buying.
        final MobileApiClient client = new MobileApiClient(getActivity());
        Map<String,Object> params = new HashMap<>();
        params.put("timuid",mInterviewId);
        client.sendNormalRequest(1, Urls.getInterviewDetail(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject header, JSONObject body) throws JSONException {
                final InterviewDetailInfo detailInfo = InterviewHandler.getInterviewDetailInfo(body);
                if (detailInfo != null) {
                    tvInterviewTitle.setText(detailInfo.getSource());
                    String content = detailInfo.getText();

                    if (!TextUtils.isEmpty(content)) {
                        // Line breaks are turned into <br/> tags before the text goes to
                        // ExamUtils.setRichText.
                        content = content.replace("\n","<br/>");
                        ExamUtils.setRichText(getActivity(),tvContent,content);
                    }

                    String parseContent = detailInfo.getAnswer_text();
                    // The parse area, the examples header and its divider are shown or hidden
                    // together, depending on whether model-answer text exists.
                    if (!TextUtils.isEmpty(parseContent)) {
                        mParseLayout.setVisibility(View.VISIBLE);
                        mExamplesAnswerLayout.setVisibility(View.VISIBLE);
                        mExamplesLine.setVisibility(View.VISIBLE);
                        parseContent = parseContent.replace("\n","<br/>");
                        ExamUtils.setRichText(getActivity(),tvParseContent,parseContent);
                    }else {
                        mParseLayout.setVisibility(View.GONE);
                        mExamplesAnswerLayout.setVisibility(View.GONE);
                        mExamplesLine.setVisibility(View.GONE);
                    }
                    // These values are only stored here; the players are fed from them later, when
                    // the answer is revealed.
                    videoVid = detailInfo.getShowVid();
                    exVid = detailInfo.getAudVid();
                    userVid = detailInfo.getMy_audVid();
                    tvComment.setText(detailInfo.getContent_num());
                    is_fav = detailInfo.getIs_fav();
                    tvMyAnswer.setText(detailInfo.getMy_answer());
                    groupUrl = detailInfo.getUrl();

                    // An is_view of 1 removes any lock overlay left from an earlier load. Any
                    // other value places a fresh VideoVipUtils overlay on the video layout, whose
                    // start button plays the video and whose buy button leads to a purchase
                    // screen.
                    if (detailInfo.getIs_view() == 1) {
                        if (mVideoVipUtils != null) {
                            mVideoVipUtils.onRemoveVipView();
                        }
                    }else {
                        mVideoVipUtils = new VideoVipUtils(getActivity());

                        mVideoVipUtils.initVip(aliyunVodUtils.getVideoLayout(), 0, new VideoVipUtils.VideoPlayListener() {
                            @Override
                            public void onStart() {
                                if (mVideoPlayerView != null) {
                                    mVideoPlayerView.start();
                                }
                            }

                            @Override
                            public void buyCourse() {
                                String tagId = detailInfo.getTagid();
                                int articleid = detailInfo.getArticleid();
                                // The purchase target is picked in order: a positive article id
                                // opens the article; otherwise a positive tag id opens the course
                                // by course id, and any other tag id opens the course list for
                                // that tag. For example, articleid 0 with tagid "12" opens
                                // CourseDetailActivity. All three use request code 198, which
                                // onActivityResult treats as a possible unlock.
                                if (articleid > 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("news_id",articleid);
                                    startActivityForResult(new Intent(getContext(),ArticleDetailActivity.class).putExtras(bundle),198);
                                }else if (!TextUtils.isEmpty(tagId)){
                                    if (Integer.parseInt(tagId) > 0) {
                                        //课程课购买
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("course_id",detailInfo.getCourseId());
                                        startActivityForResult(new Intent(getContext(),CourseDetailActivity.class).putExtras(bundle),198);
                                    }else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("ctagid",tagId);
                                        startActivityForResult(new Intent(getContext(),NewCourseListActivity.class).putExtras(bundle),198);
                                    }
                                }

                            }
                        });
                    }
                    // Without a saved answer, the prompt to try answering is shown and the answer
                    // button appears only if the answer section is already revealed.
                    if (TextUtils.isEmpty(userVid)) {
                        tvVoiceExam.setText("看十遍不如说一遍");
                        tvMyAnswer.setVisibility(View.GONE);
                        mUserAnswerLayout.setVisibility(View.GONE);
                        if (isShowParse) {
                            mUserAnswerIv.setVisibility(View.VISIBLE);
                        }else  {
                            mUserAnswerIv.setVisibility(View.GONE);
                        }
                    }else {
                        // With a saved answer and the answer already revealed, tv_show_parse will
                        // not be clicked again, so the user player is set up and its auth fetched
                        // here.
                        mUserAnswerLayout.setVisibility(View.VISIBLE);
                        tvVoiceExam.setText("再答一次");
                        tvMyAnswer.setVisibility(View.VISIBLE);
                        mUserAnswerIv.setVisibility(View.GONE);
                        if (isShowParse) {
                            initUserVoicePlay();
                            userPlayer.setVisibility(View.VISIBLE);
                            getPlayAuth(userVid,VidSource.USER_VID);
                        }
                    }
                }
            }
        });
    }

    /**
     * Tells getPlayAuth which player the returned auth belongs to.
     */
    private enum VidSource {
        VIDEO_VID,
        EX_VID,
        USER_VID,
    }

    /**
     * Fetches a play auth for one vid. Only a code of 0 is used; the auth is routed by source, and
     * it is ignored if the target player is null, e.g. after onDestroyView.
     */
    public void getPlayAuth(final String vid,final VidSource source) {
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String,Object> params = new HashMap<>();
        params.put("vid",vid);
        client.sendNormalRequest( Urls.getTimuAliyunPlayauthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject header, JSONObject body) throws JSONException {
                int code = header.getInt("code");
                if (code == 0) {
                    //解析成功 设置给播放器
                    String auth = body.optString("playauth");

                    if (source == VidSource.VIDEO_VID) {
                        if (mVideoPlayerView != null) {
                            // Auto-play is off, so the video waits for the user's play tap or the
                            // overlay's start button.
                            mVideoPlayerView.setAutoPlay(false);
                            mVideoPlayerView.setAuthInfo(getVidAuth(auth,vid));
                        }
                    }else if (source == VidSource.EX_VID) {
                        if (exPlayer != null) {
                            exPlayer.setAuthInfo(auth,vid);
                        }
                    }else if (source == VidSource.USER_VID) {
                        if (userPlayer != null) {
                            userPlayer.setAuthInfo(auth,vid);
                        }
                    }
                }
            }
        });
    }

    /**
     * Wraps the vid, the auth and the region from GlobalPlayerConfig into the source object the
     * video player accepts.
     */
    private VidAuth getVidAuth(String auth, String vid) {
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setRegion(GlobalPlayerConfig.mRegion);
        vidAuth.setPlayAuth(auth);
        return vidAuth;
    }

    /**
     * Both are created once in initUploader; the callback is only attached to the uploader in
     * onUploaderAli, right before an upload starts.
     */
    private VODUploadCallback callback;
    private VODUploadClient uploader;

    /**
     * 获取阿里云上传Id
     * */
    private String mUploadAddress;
    /**
     * Set from the upload-auth response in onUploaderAli before uploader.start(), because
     * onUploadStarted hands them to the uploader for the file being sent.
     */
    private String mUploadAuth;
    
    /**
     * Builds the uploader and its callback once. Success leads to the answer submission, a failure
     * or an expired token hides the loading view with a toast, and progress and retries are just
     * logged.
     */
    private void initUploader() {
        if (uploader != null) {
            return;
        }
        uploader = new VODUploadClientImpl(getActivity());
        callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                LogUtil.e("TAG","上传成功");
                // A successful upload leads to the answer submission through mHandler rather than
                // a direct call.
                mHandler.sendEmptyMessage(SET_USER_INTERVIEW_VID);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                LogUtil.e("TAG","onfailed ------------- " + info.getFilePath() + " " + code + " " + message);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtils.show(getActivity(),"上传失败请重新上传");
                    }
                });
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                LogUtil.e("TAG","onProgress ------------- " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                LogUtil.e("TAG","onExpired ------------- ");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtils.show(getActivity(),"上传失败请重新上传");
                    }
                });
            }

            @Override
            public void onUploadRetry(String code, String message) {
                LogUtil.e("TAG","onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                LogUtil.e("TAG","onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                LogUtil.e("TAG","onUploadStarted ------------- ");
                // Each file must get its upload credentials when its upload starts; this takes the
                // values saved by onUploaderAli.
                uploader.setUploadAuthAndAddress(uploadFileInfo, mUploadAuth, mUploadAddress);
            }
        };
    }
    

    /**
     * Pauses any playback, then sends an immediate tick so the timer and blinking start at once.
     * The recorder resumes when paused and otherwise starts a new file; with no recorder nothing
     * happens.
     */
    private void onStartRecord() {
        if (mRecordManager != null) {
            playOnPause();
            mHandler.sendEmptyMessage(UPDATE_RECORD_TIME);
            isStartRecord = true;
            mStartIv.setImageResource(R.drawable.ic_voice_pause);
            if (mRecordManager.getState() == RecordHelper.RecordState.PAUSE) {
                mRecordManager.resume();
            }else {
                mRecordManager.start();
            }
        }
    }

    /**
     * Stops the tick chain and pauses the recorder, keeping mRecordTime. Does nothing before
     * initRecord has run.
     */
    private void onPauseRecord() {
        if (mRecordManager != null) {
            isStartRecord = false;
            mStartIv.setImageResource(R.drawable.ic_white_voice);
            mHandler.removeMessages(UPDATE_RECORD_TIME);
            mRecordManager.pause();
        }
    }

    /**
     * Stopping completes the file, which this page's RecordResultListener from initRecord
     * receives; whether it is uploaded depends on isNeedUpload at that moment.
     */
    private void stopRecord() {
        isStartRecord = false;
        mRecordManager.setRecordResultListener(mRecordResultListener);
        mRecordManager.stop();
        mHandler.removeMessages(UPDATE_RECORD_TIME);
        mStartIv.setImageResource(R.drawable.ic_white_voice);
    }
    
    /**
     * Recording is paused before the dialog so the timer cannot run on while the user decides.
     * Confirming marks the file for upload and stops; cancelling leaves it paused so it can be
     * resumed.
     */
    private void completeRecord(String content) {
        onPauseRecord();
        DialogUtils.showSubmitDialog(getActivity(), content, new MyOnCallBackListener() {
            @Override
            public void onSubmit(String event) {
                if ("2".equals(event)) {
                    isNeedUpload = true;
                    stopRecord();
                }
            }
        });

    }

    /**
     * Gate read by onUploaderAli: set by the submit confirmations, cleared by resetRecord.
     */
    private boolean isNeedUpload;
    /**
     * This page's receiver of finished files; stopRecord sets it on the shared recorder again, as
     * another page's initRecord replaces it there.
     */
    private RecordResultListener mRecordResultListener;
    
    /**
     * Configures the shared RecordManager singleton once: MP3 output at 16000 Hz, saved under
     * Record/com.belriro.gwy/ on external storage. Each finished file is passed to onUploaderAli.
     */
    private void initRecord() {
        if (mRecordManager != null) {
            return;
        }

        mRecordManager = RecordManager.getInstance();
        mRecordManager.init(getActivity(), false);
        mRecordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        mRecordManager.changeRecordConfig(mRecordManager.getRecordConfig().setSampleRate(16000));
        RecordManager.getInstance().changeRecordConfig(mRecordManager.getRecordConfig().setEncodingConfig(3));
        String mRecordDirPath = String.format(Locale.getDefault(), "%s/Record/com.belriro.gwy/", Environment.getExternalStorageDirectory().getAbsolutePath());
        mRecordManager.changeRecordDir(mRecordDirPath);
        mRecordResultListener = new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // Despite the name, this is the full path of the finished recording file, not the
                // directory.
                String mRecordDirPath = result.getAbsolutePath();
                LogUtil.e("Record","mRecordDirPath  ===" + mRecordDirPath);
                if (!TextUtils.isEmpty(mRecordDirPath)) {
                    // 直接按照阿里云的权限来上传
                    onUploaderAli(mRecordDirPath);
                }
            }
        };
        mRecordManager.setRecordResultListener(mRecordResultListener);
        //设置音量大小监听
        mRecordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int db) {
            }
        });
    }

    /**
     * Sends the file name to get upload credentials. On code 0 the address, auth and VideoId are
     * saved, the file is queued with its VodInfo, and the uploader is started; any other code
     * hides the loading view and shows a toast. Returns without doing anything when the recording
     * was not meant to be submitted.
     */
    public void onUploaderAli(final String filePath) {
        if (!isNeedUpload) {
            return;
        }
        final String fileName = new File(filePath).getName();
        LogUtil.e("TAG","filePath ==" + filePath);
        System.out.println("fileName = " + fileName);
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String,Object> params = new HashMap<>();
        params.put("sourcefilename",fileName);
        client.sendNormalRequest(Urls.getAudioAuthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject header, JSONObject body) throws JSONException {
                int code = header.getInt("code");
                if (code == 0) {
                    mUploadAddress = body.optString("UploadAddress");
                    mUploadAuth = body.optString("UploadAuth");
                    mCurrentUploadVideoId = body.optString("VideoId");
                    VodInfo vodInfo = new VodInfo();
                    vodInfo.setTitle("android:"+fileName);
                    vodInfo.setDesc("uid:" + ConfigManager.instance().getUserID());
                    vodInfo.setCateId(1000235733);
                    vodInfo.setIsProcess(true);
                    vodInfo.setIsShowWaterMark(false);
                    vodInfo.setPriority(7);
                    // Order matters: the file is queued, the callback attached, then the upload
                    // started, and onUploadStarted later reads the credentials saved just above.
                    uploader.addFile(filePath, vodInfo);
                    uploader.init(callback);
                    uploader.start();
                }else{
                    hideLoading();
                    ToastUtils.show(getActivity(),"获取上传地址失败");
                }
            }
        });
        
        // The loading view is shown right after the request is sent; the failure branch above or
        // uploadAnswer's response hides it.
        showLoading("文件上传中...");
    }

    /**
     * Releases all three players and drops the uploader references. Removing every handler message
     * also cancels a pending tick and the delayed submission Runnable, so neither touches views
     * after they are gone.
     */
    @Override
    public void onDestroyView() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
            mVideoPlayerView = null;
        }
        if (exPlayer != null) {
            exPlayer.onDestroy();
            exPlayer = null;
        }

        if (userPlayer != null) {
            userPlayer.onDestroy();
            userPlayer = null;
        }
        if (uploader != null) {
            uploader = null;
        }

        if (uploader != null) {
            callback = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Closing the screen drops this page's recording, which onPause left paused on the shared
     * recorder, so the next answer recorded anywhere does not go on with it.
     */
    @Override
    public void onDestroy() {
        if (mRecordManager != null) {
            resetRecord();
        }
        super.onDestroy();
    }

    /**
     * Code 198 comes from the purchase screens opened by the lock overlay: the overlay is removed
     * and the detail reloaded, which puts it back if the video is still locked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_RECORDER_CODE && resultCode == Activity.RESULT_OK) {
            getInterviewDetail();
        } else if (requestCode == 198) {
            if (mVideoVipUtils != null) {
                mVideoVipUtils.onRemoveVipView();
            }
            getInterviewDetail();
        }
    }

    /**
     * On grant, recording starts right away; on refusal, confirming the dialog opens the system
     * permission page so the user can allow it manually.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RECORD_AUDIO_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onStartRecord();
        } else {
            DialogUtils.showSubmitDialog(getActivity(), "温馨提示", "您已拒绝过录音权限,请手动设置", "取消", "确定", new MyOnCallBackListener() {
                @Override
                public void onSubmit(String event) {
                    if ("2".equals(event)) {
                        new PermissionPageUtils(getActivity()).jumpPermissionPage();
                    }
                }
            });
        }
    }

    /**
     * Submits the uploaded file's VideoId as the answer, with empty text and active_id only when
     * one was given. Only a code of 0 closes the panel and shows the success tip, whose dismissal
     * reloads the detail and resets the recorder.
     */
    public void uploadAnswer(final String timuid) {
        //根据上传回调，5秒后上传答案
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MobileApiClient client = new MobileApiClient(getActivity());
                Map<String,Object> params = new HashMap<>();
                params.put("timuid",timuid);
                params.put("vid",mCurrentUploadVideoId);
                params.put("answer","");
                if (!TextUtils.isEmpty(activeId)) {
                    params.put("active_id",activeId);
                }
                client.sendNormalRequest(1, Urls.getUploadAnswerComment(), params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject header, JSONObject body) throws JSONException {
                        // The loading view is hidden before checking the code, so a failed
                        // submission also clears it.
                        hideLoading();
                        int code = header.getInt("code");
                        if (code == 0) {
                            //答案上传成功，页面进入到答案展示状态
                            hideBottomRecord();
                            DialogUtils.showTipsCallBackDialog(getActivity(),"您的作答已提交成功", new MyOnCallBackListener() {
                                @Override
                                public void onSubmit(String event) {
                                    getInterviewDetail();
                                    resetRecord();
                                }
                            });
                        }
                    }
                });
            }
        },5 * 1000);
        // Shown at once so the user sees progress during the 5 s wait before the request is sent.
        showLoading("作答提交中....");

    }

    /**
     * Puts the panel back to the mode choice and hides the timer and record controls; any
     * recording is left as it is.
     */
    private void hideBottomRecord() {
        rlBottomRecord.setVisibility(View.GONE);
        rlMode.setVisibility(View.VISIBLE);
        rlTime.setVisibility(View.GONE);
        rlRecord.setVisibility(View.GONE);
    }
}
