/*
 * Runs a timed spoken interview: for each question it plays a prompt video, counts down a
 * preparation wait, then records the spoken answer under an answer countdown. After the last
 * question it uploads each recording and submits the results. Question data comes from the
 * FaceInfo extra read in initData. mTimuIndex marks the current question and is shared by
 * playback, answering and the question dialog. Control runs playMidVid, then video completion,
 * showWaitView, startAnswer (wait timer or skip), answerEnd (answer timer or voice tap), then the
 * next question or timuPlayEnd. Uploads run one after another through mHandler, and submitAnswer
 * runs only after the last one.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easefun.polyvsdk.upload.PolyvUploader;
import com.easefun.polyvsdk.upload.PolyvUploaderManager;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.FaceInfo;
import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.InterviewTimuInfo;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.CustomRequest;
import com.belriro.util.DialogUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.TimeZoneUtil;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircularProgressView;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class InterviewActivity extends NewBaseActivity {

    @BindView(R.id.videoView)
    PolyvVideoView videoView;
    @BindView(R.id.ll_load)
    LinearLayout mLoadlayout;
    @BindView(R.id.tv_wait_time)
    TextView tvWaitTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.cp_wait)
    CircularProgressView cpWait;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.rl_wait)
    RelativeLayout rlWait;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.tv_short_time)
    TextView tvShortTime;
    @BindView(R.id.circularProgressView)
    CircularProgressView circularProgressView;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;

    @BindView(R.id.tv_show_question)
    TextView tvShowQuestion;

    private Unbinder unbinder;
    /**
     * Whole seconds spent on the current answer, updated each answer-timer tick and reset to 0 in
     * answerEnd; the voice tap compares it with 20.
     */
    private int mAnswerUseTime = 0;
    /**
     * Set while a too-early answer is being discarded; the result listener then drops the recorded
     * file and further voice taps are ignored until startAnswer clears it.
     */
    private boolean isShortTime;
    private int mShortTime = 2 * 1000;
    private int mWaitTime = 90 * 1000;
    /**
     * Default only; startAnswer replaces it with the current question's time in seconds times
     * 1000, e.g. 240 becomes 240000.
     */
    private int mAnswerTime = 240 * 1000;
    private RecordManager mRecordManager;
    /**
     * Holds one file path per kept answer, in answer order, so entry n is matched with question n
     * when uploading.
     */
    private List<String> mRecordDirPathList = new ArrayList<>();
    /**
     * Tells the completion listener which video just ended: true for the question video, false for
     * the video that plays during the wait and answer.
     */
    private boolean isPlayMidVideo = true;
    private InterviewInfo interviewInfo;
    private KProgressHUD mKProgressHUD;
    private int mTimuIndex = 0;
    private List<InterviewTimuInfo> interviewTimuInfoList;
    private FaceInfo mFaceInfo;
    private List<InterviewAnswerInfo> interviewAnswerInfoList = new ArrayList<>();
    /**
     * 1-based number of the recording to upload next; success increments it and the handler
     * uploads entry uploadCount - 1.
     */
    private int mUploadCount = 1;
    private CountDownTimer mWaitCountDownTimer;
    private CountDownTimer mAnswerCountDownTimer;
    private CountDownTimer mShortTimeDownTimer;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example with three recordings: counts 2 and 3 start the next uploads, and count 4
            // exceeds the size, so the dialog closes and the answers are submitted.
            if (msg.what == UPDATE_UPLOAD_SUCCESS) {
                int uploadCount = (int) msg.obj;
                if (mKProgressHUD != null) {
                    if (uploadCount <= mRecordDirPathList.size()){
                        mKProgressHUD.setLabel("正在上传第" + uploadCount + "段回复");
                        onPolyvUploader(mRecordDirPathList.get(uploadCount - 1));
                    } else {
                        mKProgressHUD.dismiss();
                        submitAnswer();
                    }
                }
            }
        }
    };


    /**
     * Only the success code is ever sent to mHandler. The fail code has no branch there; an
     * upload failure closes the progress dialog inside onPolyvUploader and asks for a new submit.
     */
    private static final int UPDATE_UPLOAD_SUCCESS = 1;
    private static final int UPDATE_UPLOAD_FAIL = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interview);

        ImmersionBar.with(this).navigationBarColor(R.color.black).statusBarDarkFont(true).init();

        unbinder = ButterKnife.bind(this);

        // initData must run before initViewData, because playMidVid reads the question list that
        // initData fills.
        initData();
        initViews();
        initEvent();
        initViewData();
    }

    private void initData() {
        mFaceInfo = (FaceInfo) getIntent().getSerializableExtra("FACE_INFO");
        // Without the extra, the question list stays null and playMidVid returns at once, so
        // nothing plays.
        if (mFaceInfo != null) {
            interviewInfo = mFaceInfo.getInterviewInfo();
            interviewTimuInfoList = mFaceInfo.getInterviewTimuInfoList();
        }
        mRecordManager = RecordManager.getInstance();
        initRecord();
    }

    private void initViews() {
        videoView.setAspectRatio(1);
    }

    private void initEvent() {
        // 设置准备好的监听器
        videoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                mLoadlayout.setVisibility(View.GONE);
            }
        });

        // 设置播放完成的监听器
        videoView.setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                // A question video ending opens the wait phase; the later video is restarted each
                // time it ends, so it loops until the next question video replaces it.
                if (isPlayMidVideo){
                    showWaitView();
                } else {
                    videoView.start();
                }
            }
        });

        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int what) {
                // Playback is restarted on any error; returning false leaves the error to the
                // player's own handling.
                videoView.start();
                return false;
            }
        });


    }

    private void initViewData() {
        // Ticks once a second over the 90-second wait; when it ends without a skip, answering
        // starts.
        mWaitCountDownTimer = new CountDownTimer(mWaitTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!InterviewActivity.this.isFinishing()){
                    // The ring shows 100 minus the elapsed seconds: with 60 s left, elapsed is 30
                    // and the ring is set to 70.
                    cpWait.setProgress(100 - (int) ((mWaitTime - millisUntilFinished) / 1000));
                    String sec = TimeZoneUtil.Second2Time((int) millisUntilFinished / 1000);
                    String[] secArray = sec.split(":");
                    // Keeps the second and third colon-separated fields of the formatted time, so
                    // the text needs at least three fields.
                    tvWaitTime.setText(secArray[1] + ":" + secArray[2]);
                }
            }

            @Override
            public void onFinish() {
                startAnswer();
            }
        };

        // Runs the 2-second pause after a too-early answer, then restarts answering for the same
        // question.
        mShortTimeDownTimer = new CountDownTimer(mShortTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                tvShortTime.setVisibility(View.GONE);
                startAnswer();
            }
        };

        playMidVid();
    }

    private void playMidVid() {
        // A missing list or an index past the end simply ends the flow here without any message.
        if (interviewTimuInfoList == null || mTimuIndex >= interviewTimuInfoList.size()){
            return;
        }
        String vid = interviewTimuInfoList.get(mTimuIndex).getMidVid();
        // An empty video id stops the flow for this question after the toast; no timer or
        // recording starts.
        if (TextUtils.isEmpty(vid)) {
            ToastUtils.show(InterviewActivity.this, "播放链接错误,请联系管理员!");
            return;
        }

        isPlayMidVideo = true;
        tvStatus.setText("视频听题");
        videoView.setVid(vid);
        videoView.start();
        mLoadlayout.setVisibility(View.VISIBLE);
    }

    private void playEndVid(){
        // Uses the same mTimuIndex as the question video, so both videos belong to the current
        // question.
        if (mTimuIndex >= interviewTimuInfoList.size()){
            return;
        }
        String vid = interviewTimuInfoList.get(mTimuIndex).getEndVid();
        if (TextUtils.isEmpty(vid)) {
            ToastUtils.show(InterviewActivity.this, "播放链接错误,请联系管理员!");
            return;
        }

        isPlayMidVideo = false;
        videoView.setVid(vid);
        videoView.start();
    }

    private void showWaitView(){
        tvStatus.setText("学生作答");
        rlWait.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.VISIBLE);
        // The wait countdown and the looping second video start together.
        if (mWaitCountDownTimer != null) {
            mWaitCountDownTimer.start();
        }
        playEndVid();
    }

    private void startAnswer(){
        // Clearing the flag makes the next recording count as a real answer again, including after
        // a short-answer retry.
        isShortTime = false;
        rlWait.setVisibility(View.GONE);
        btnSkip.setVisibility(View.GONE);
        // Cancelled because this can also run from the skip button before the wait timer ends.
        if (mWaitCountDownTimer != null) {
            mWaitCountDownTimer.cancel();
        }

        tvCountdown.setVisibility(View.VISIBLE);
        tvEnd.setVisibility(View.VISIBLE);
        rlEnd.setVisibility(View.VISIBLE);
        ivVoice.setVisibility(View.VISIBLE);

        // The recorder start is posted to this thread's message queue, so it runs after the
        // current message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRecordManager.start();
            }
        });

        mAnswerTime = interviewTimuInfoList.get(mTimuIndex).getTime() * 1000;
        LogUtils.LOGE("TAG", "mAnswerTime = " + mAnswerTime);
        // A new timer is built per answer because each question may set its own time limit.
        mAnswerCountDownTimer = new CountDownTimer(mAnswerTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!InterviewActivity.this.isFinishing()){
                    // Example with a 240 s limit: 200000 ms left gives 40 seconds used.
                    mAnswerUseTime = (int) ((mAnswerTime - millisUntilFinished) / 1000);
                    tvCountdown.setText("  答题倒计时:" + millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                answerEnd();
            }
        };


        mAnswerCountDownTimer.start();
    }

    private void answerEnd(){
        // Reset so the next question's voice-tap check starts from zero.
        mAnswerUseTime = 0;
        tvCountdown.setVisibility(View.GONE);
        tvEnd.setVisibility(View.GONE);
        rlEnd.setVisibility(View.GONE);
        ivVoice.setVisibility(View.GONE);
        // Stopping the recorder makes its result listener add this answer's file path.
        mRecordManager.stop();
        mAnswerCountDownTimer.cancel();
        // Moves to the next question; past the last one the submit dialog is shown instead of
        // another video.
        mTimuIndex++;
        if (mTimuIndex >= interviewTimuInfoList.size()){
            timuPlayEnd();
        } else {
            playMidVid();
        }
    }



    private void timuPlayEnd(){
        DialogUtils.showSubmitDialog(InterviewActivity.this, "答题已结束！", "确认提交答题吗？", "", "", new MyOnCallBackListener() {
            @Override
            public void onSubmit(String data) {
                // Choice "1" clears all answers and paths and starts again from the first
                // question; any other choice uploads.
                if ("1".equals(data)) {
                    //重新开始听题
                    interviewAnswerInfoList.clear();
                    mRecordDirPathList.clear();
                    mTimuIndex = 0;
                    playMidVid();
                } else {
                    if (mKProgressHUD == null) {
                        mKProgressHUD = KProgressHUD.create(InterviewActivity.this)
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setCancellable(true);
                    }

                    // Uploads always begin with the first recording; later ones are started by
                    // mHandler after each success.
                    mUploadCount = 1;
                    mKProgressHUD.setLabel("正在上传第" + mUploadCount + "段回复");

                    mKProgressHUD.show();
                    // With no kept recordings, get(0) has no entry to return and throws
                    // IndexOutOfBoundsException.
                    onPolyvUploader(mRecordDirPathList.get(0));
                }
            }
        });
    }


    private void initRecord() {
        // Records MP3 at 8000 Hz into a Record folder under external storage.
        mRecordManager.init(getApplication(), false);
        mRecordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        RecordConfig recordConfig = mRecordManager.getRecordConfig();
        recordConfig.setSampleRate(8000);
        mRecordManager.changeRecordConfig(recordConfig);
        String recordDir = String.format(Locale.getDefault(), "%s/Record/com.belriro.gwy/",
                Environment.getExternalStorageDirectory().getAbsolutePath());
        mRecordManager.changeRecordDir(recordDir);
        mRecordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                // Every non-recording state sets the level meter back to 0.
                switch (state) {
                    case PAUSE:
                        setSoundSize(0);
                        break;
                    case IDLE:
                        setSoundSize(0);
                        break;
                    case STOP:
                        setSoundSize(0);
                        break;
                    case FINISH:
                        setSoundSize(0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String error) {
                circularProgressView.setProgress(0);
            }
        });
        mRecordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // Files from a too-early answer are not kept, so only accepted answers reach the
                // upload list.
                if (!isShortTime){
                    String path = result.getAbsolutePath();
                    mRecordDirPathList.add(path);
                }
            }
        });
        mRecordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {
                // Levels above 30 are shifted down by 30 before display, e.g. 45 is shown as 15.
                if (soundSize > 30)
                    soundSize = soundSize - 30;
                setSoundSize(soundSize);
            }
        });
    }

    private void setSoundSize(int soundSize) {
        if (circularProgressView != null) circularProgressView.setProgress(soundSize);
    }

    private void onPolyvUploader(String filePath) {
        PolyvUploader polyvUploader = PolyvUploaderManager.getPolyvUploader(filePath, "", "", "1577347955837");
        //开始上传 放在监听外面，只调用一次
        polyvUploader.setUploadListener(new PolyvUploader.UploadListener() {
            @Override
            public void fail(int code) {
                // 上传失败时关闭进度框，请用户重新提交
                mKProgressHUD.dismiss();
                ToastUtils.show(InterviewActivity.this, "上传失败请重新上传");
            }

            @Override
            public void success(long total, String vid) {
                LogUtil.e("TAG", "total = " + total + "|vid = " + vid);
                // The n-th uploaded file is paired with the n-th question's id; extra uploads
                // beyond the question count are skipped but still advance the count.
                if (mUploadCount - 1 < interviewTimuInfoList.size()){
                    InterviewAnswerInfo interviewAnswerInfo = new InterviewAnswerInfo();
                    interviewAnswerInfo.setTimuId(interviewTimuInfoList.get(mUploadCount - 1).getId());
                    interviewAnswerInfo.setTotal((int) total);
                    interviewAnswerInfo.setVid(vid);
                    interviewAnswerInfoList.add(interviewAnswerInfo);
                }

                mUploadCount++;
                // The next step is sent through mHandler instead of being called here, so it runs
                // as a separate message on the handler's thread.
                Message message = new Message();
                message.obj = mUploadCount;
                message.what = UPDATE_UPLOAD_SUCCESS;
                mHandler.sendMessage(message);
            }

            @Override
            public void upCount(long total, long count) {

            }
        });


        // Upload starts only after the listener is attached, so no callback is missed.
        polyvUploader.start();
    }

    private void submitAnswer(){
        Map<String, String> params = new HashMap<>();
        // The answers go as one JSON array with the paper id from the interview info.
        params.put("answer", new Gson().toJson(interviewAnswerInfoList));
        params.put("paperId", interviewInfo.getId());
        CustomRequest mRequest = new CustomRequest(Request.Method.POST, Urls.getSubmitInterviewUrl(), params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.LOGE("CustomRequest", response.toString());
                        hideLoading();
                        try {
                            int code = response.getInt("code");
                            // Code 0 means success: listeners get an EventBusInfo(1), the end
                            // screen opens and this screen closes.
                            if (code == 0){
                                EventBus.getDefault().post(new EventBusInfo(1));
                                ToastUtils.show(InterviewActivity.this, "提交成功");
                                Intent interviewInfoIntent = new Intent(InterviewActivity.this, InterviewEndActivity.class);
                                startActivity(interviewInfoIntent);
                                finish();
                            } else {
                                SysUtils.showError(response.getString("message"));
                                DialogUtils.showSubmitDialog(InterviewActivity.this, "温馨提示", "提示失败是否重新提交", "退出重做", "重新提交", new MyOnCallBackListener() {
                                    @Override
                                    public void onSubmit(String data) {
                                        // Choice "1" leaves without resubmitting; any other choice
                                        // sends the same answers again.
                                        if ("1".equals(data)){
                                            finish();
                                        } else {
                                            submitAnswer();
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                // Network errors only close the loader and show a message; no retry dialog is
                // offered.
                SysUtils.showNetworkError();
            }
        });

        executeRequest(mRequest);
        // The loader is shown after queuing; both the response and error paths hide it.
        showLoading(this, "数据上传中...");
    }

    @Override
    public void onDestroy() {
        // Video, recorder and all three timers are released before super.onDestroy so no late tick
        // touches the views.
        if (videoView != null) videoView.destroy();
        if (mRecordManager != null)mRecordManager.stop();
        if (mWaitCountDownTimer != null) mWaitCountDownTimer.cancel();
        if (mAnswerCountDownTimer != null) mAnswerCountDownTimer.cancel();
        if (mShortTimeDownTimer != null) mShortTimeDownTimer.cancel();
        super.onDestroy();
        // Views are unbound last, after everything that may still use them has stopped.
        if (unbinder != null) unbinder.unbind();
    }


    @OnClick({R.id.btn_skip, R.id.tv_show_question, R.id.iv_back, R.id.iv_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_voice:
                if (isShortTime) return;
                // Stopping before 20 seconds discards the take: timers switch to the 2-second
                // pause, recording stops without keeping the file, and the panel shakes. From 20
                // seconds on, the answer is accepted.
                if (mAnswerUseTime < 20){
                    isShortTime = true;
                    tvShortTime.setVisibility(View.VISIBLE);
                    if (mAnswerCountDownTimer != null) {
                        mAnswerCountDownTimer.cancel();
                    }
                    if (mShortTimeDownTimer != null) {
                        mShortTimeDownTimer.start();
                    }
                    mRecordManager.stop();
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
                    animation.setFillAfter(true);
                    rlEnd.startAnimation(animation);
                } else {
                    answerEnd();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_skip:
                // Skipping ends the wait early and starts recording straight away.
                startAnswer();
                break;
            case R.id.tv_show_question:
                // After the last question the index equals the list size, so no question text is
                // shown.
                if (mTimuIndex >= 0 && mTimuIndex < interviewTimuInfoList.size()){
                    DialogUtils.showInterViewQuestion(InterviewActivity.this, interviewTimuInfoList.get(mTimuIndex).getText());
                }
                break;
        }
    }
}
