/*
 * Drives one simulated-interview question screen: on every resume it fetches the paper for the
 * "ID" extra, fills the header, loops the question's intro video and unlocks the start button when
 * the returned access flag is "1". Starting needs the record-audio permission and a remaining
 * attempt count above zero. While the ConfigManager name flag is "0", it also needs a name of at
 * least two characters, saved to the server first. The second panel then lets the user record a
 * sound check, hear it played back, retry, or continue to InterviewActivity with the fetched
 * FaceInfo.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.FaceInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.InterviewTimuInfo;
import com.belriro.entity.MateInfo;
import com.belriro.gwy.player.util.PolyvScreenUtils;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.ButtonUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.FileUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircularProgressView;
import com.belriro.view.ClearEditText;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟面试
 */

public class InterviewSimulationActivity extends NewBaseActivity {

    /**
     * These views are assigned by InterviewSimulationActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, and are set back to null by unbind in onDestroy, so none may be touched
     * before binding or after destroy.
     */
    @BindView(R.id.tv_title_number)
    TextView tvTitleNumber;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_complete_count)
    TextView tvCompleteCount;
    @BindView(R.id.tv_exam_name)
    ClearEditText tvExamName;
    @BindView(R.id.rl_interview_one)
    RelativeLayout rlInterviewOne;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.ll_voice_test)
    LinearLayout llVoiceTest;
    @BindView(R.id.ll_voice_end)
    LinearLayout llVoiceEnd;
    @BindView(R.id.rl_interview_two)
    RelativeLayout rlInterviewTwo;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.videoView)
    PolyvVideoView videoView;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.ll_exam_name)
    LinearLayout llExamName;
    @BindView(R.id.tv_exercise_time)
    TextView tvExerciseTime;
    @BindView(R.id.circularProgressView)
    CircularProgressView mCircularProgressView;

    /**
     * Latest paper parsed from the server; it stays null until the first successful response, is
     * replaced on every resume, and is the object tv_skip and btn_end pass on as "FACE_INFO".
     */
    private FaceInfo mFaceInfo;

    /**
     * A new player is created for each finished recording; btn_again and onDestroy stop whichever
     * one is current.
     */
    private MediaPlayer mMediaPlayer;
    private RecordManager mRecordManager;
    /**
     * 0 while idle and 1 while a sound check is recording; each iv_voice click reads it to decide
     * whether to start or stop.
     */
    private int mRecordStatus = 0;  //录音状态

    // 面试的id
    private String interviewId;
    /**
     * Zero-based position of this question, taken from the "INDEX" extra and defaulting to 0.
     */
    private int interviewIndex;
    /**
     * Remaining attempts from the last response; it defaults to 0, so a start attempt before the
     * paper has loaded is refused.
     */
    private int lastTimes;
    /**
     * Course opened by btn_buy, taken from MateInfo on each response.
     */
    private int courseId;
    /**
     * "TYPE" extra; when it equals "1", buySuccess leaves the remaining-attempts label hidden.
     */
    private String type;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_simulation);
        //设置状态栏和导航栏颜色
        ImmersionBar.with(this).navigationBarColor(R.color.translucent).statusBarDarkFont(true).init();
        // Binding must follow setContentView because the binder looks views up in the decor view,
        // and the init calls below all use bound fields.
        unbinder = ButterKnife.bind(this);
        initData();
        initViews();
        initEvent();
        initViewData();
    }

    private void initData() {
        mRecordManager = RecordManager.getInstance();
        interviewId = getIntent().getStringExtra("ID");
        // A missing "ID" extra leaves interviewId null, and that null is passed to
        // Urls.getFacePaperById.
        interviewIndex = getIntent().getIntExtra("INDEX", 0);
        type = getIntent().getStringExtra("TYPE");
    }

    private void initEvent() {
        ((PolyvVideoViewListenerEvent) videoView).setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                // Restarting the player on completion makes the intro video loop until the screen
                // is left.
                videoView.start();
            }
        });
    }

    private void initViews() {
    }

    private void initViewData() {
        // Hidden until buySuccess decides whether the attempts label applies.
        tvExerciseTime.setVisibility(View.GONE);
        // The number is one-based for display, so INDEX 0 passes 1 to StringUtils.int2chineseNum
        // and is shown as the first question.
        tvTitleNumber.setText(String.format(Locale.getDefault(), getResources().getString(R.string.interview_no), StringUtils.int2chineseNum(interviewIndex + 1)));
        videoView.setAspectRatio(1);
        PolyvScreenUtils.generateHeight16_9(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取面试题信息
        getFacePagerById();
    }

    /**
     * vid播放
     *
     * @param vid
     */
    private void videoPlay(String vid) {
        // An empty or null vid only shows a toast; the player is left as it was.
        if (TextUtils.isEmpty(vid)) {
            ToastUtil.showToast(this, "播放链接错误,请联系管理员!");
            return;
        }
        videoView.setVid(vid);
        videoView.start();
    }

    /**
     * Sends the request with an empty parameter map. The callback ignores any response whose code
     * is not 0 or whose json is null, and any that InterviewHandler cannot turn into a FaceInfo,
     * so the screen keeps its previous content in those cases.
     */
    private void getFacePagerById() {
        HttpApiClient client = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        client.sendNormalRequest(0, Urls.getFacePaperById(interviewId), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject json) throws JSONException {
                if (response.optInt("code") == 0 && json != null) {
                    mFaceInfo = InterviewHandler.getFaceInfo(json);
                    if (mFaceInfo != null) {
                        InterviewInfo interviewInfo = mFaceInfo.getInterviewInfo();
                        MateInfo mateInfo = mFaceInfo.getMateInfo();
                        if (mateInfo != null) {
                            courseId = mateInfo.getCourseId();
                            tvCompleteCount.setText(String.format(Locale.getDefault(), getResources().getString(R.string.interview_count), mateInfo.getStudentNum(), mateInfo.getAverageScore()));
                            // Only an access value of "1" unlocks the start button; any other
                            // value leaves the buy button and lock shown. The name field appears
                            // only while the name flag is "0", which is the same flag the
                            // permission callback checks before starting.
                            if ("1".equals(mateInfo.getAccess())) {
                                buySuccess();
                                if ("0".equals(ConfigManager.instance().getSetName())) {
                                    llExamName.setVisibility(View.VISIBLE);
                                } else {
                                    llExamName.setVisibility(View.GONE);
                                }
                            }
                        }
                        if (interviewInfo != null) {
                            // The attempts label is filled here even while hidden, so buySuccess
                            // only has to change its visibility.
                            lastTimes = interviewInfo.getLastTimes();
                            tvExerciseTime.setText("剩余答题次数:" + lastTimes + "次");
                            tvTitle.setText(interviewInfo.getName());
                            tvDesc.setText("本题采用听题模式");
                            tvTitle.setText(interviewInfo.getTitle());
                        }

                        // Only the first question's preview video is played; an empty list leaves
                        // the player idle.
                        if (!mFaceInfo.getInterviewTimuInfoList().isEmpty()) {
                            InterviewTimuInfo interviewTimuInfo = mFaceInfo.getInterviewTimuInfoList().get(0);
                            videoPlay(interviewTimuInfo.getPreVid());
                        }
                    }
                }
            }
        });
    }

    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // Called by AndPermission when a rationale is due, and shows its stock dialog so the
            // user can continue or cancel the request.
            AndPermission.rationaleDialog(InterviewSimulationActivity.this, rationale).show();
        }
    };

    @OnClick({R.id.iv_back, R.id.tv_skip, R.id.btn_again, R.id.btn_end, R.id.btn_buy, R.id.tv_qq, R.id.btn_start, R.id.iv_voice})
    public void onViewClicked(View view) {
        // Drops a repeated click on the same view id that arrives within ButtonUtils' interval.
        if (ButtonUtils.isFastDoubleClick((view.getId())))
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_skip:
                //面试考试
                startActivity(new Intent(this, InterviewActivity.class).putExtra("FACE_INFO", mFaceInfo));
                finish();
                break;
            // Returns the panel to the sound-check state for another try and stops any playback;
            // mRecordStatus is already 0 after the stop click.
            case R.id.btn_again:
                llVoiceTest.setVisibility(View.VISIBLE);
                llVoiceEnd.setVisibility(View.GONE);
                ivVoice.setImageResource(R.drawable.ic_voice);
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
                break;
            case R.id.btn_end:
                startActivity(new Intent(this, InterviewActivity.class).putExtra("FACE_INFO", mFaceInfo));
                finish();
                break;
            case R.id.btn_buy:
                //购买课程
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", courseId);
                startActivity(new Intent(this, SchoolDetailActivity.class).putExtras(bundle));
                break;
            case R.id.tv_qq:
                //提示QQ号码
                DialogUtils.showCopyQQDialog(this);
                break;
            case R.id.btn_start:
                //开始考试
                AndPermission.with(this)
                        .requestCode(999)
                        .permission(PermissionsSetUtils.AUDIO_PERMISSIONS)
                        .rationale(rationaleListener)
                        .callback(listener)
                        .start();
                break;
            case R.id.iv_voice:
                // The first click starts a recording. The second stops it, which lets the recorder
                // deliver the file to the result listener for playback, and switches to the end
                // panel.
                if (mRecordStatus == 0) {
                    testVoice();
                } else {
                    mRecordStatus = 0;
                    mRecordManager.stop();
                    llVoiceTest.setVisibility(View.GONE);
                    llVoiceEnd.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void testVoice() {
        // The status is set before recording starts so that the next iv_voice click takes the stop
        // branch.
        mRecordStatus = 1;
        ivVoice.setImageResource(R.drawable.ic_voice_end);
        initRecord();
    }

    /**
     * Configures the shared recorder for MP3 at an 8000 Hz sample rate into a
     * Record/com.belriro.gwy/ folder on external storage. It registers state, result and sound-size
     * listeners and starts recording. It runs again for each sound check, so the configuration and
     * listeners are set anew every time.
     */
    private void initRecord() {
        mRecordManager.init(getApplication(), false);
        //format:  录音文件格式
        mRecordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        mRecordManager.changeRecordConfig(mRecordManager.getRecordConfig().setSampleRate(8000));
        //将录音的文件放到指定文件夹中
        String recordDir = String.format(Locale.getDefault(), "%s/Record/com.belriro.gwy/", Environment.getExternalStorageDirectory().getAbsolutePath());
        mRecordManager.changeRecordDir(recordDir);
        //RecordStateListener  录音状态监听回调
        mRecordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                // Every non-recording state, and any error, resets the level ring to 0 so a stale
                // level is not left showing.
                switch (state) {
                    case PAUSE:
                        //暂停录音
                        mCircularProgressView.setProgress(0);
                        break;
                    case IDLE:
                        //闲置
                        mCircularProgressView.setProgress(0);
                        break;
                    case STOP:
                        //停止录音
                        mCircularProgressView.setProgress(0);
                        break;
                    case FINISH:
                        //录音完成，同时会回调录音文件
                        mCircularProgressView.setProgress(0);
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onError(String error) {
                mCircularProgressView.setProgress(0);
            }
        });
        //RecordResultListener 录音结果监听回调
        mRecordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                String file = result.getAbsolutePath();
                // Plays the file only if it exists. Any failure in setDataSource, prepare or start
                // is printed and swallowed, so the user just hears nothing.
                if (!TextUtils.isEmpty(file) && FileUtils.fileIsExists(file)) {
                    //录音完成回调到这里
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.release();
                        }
                        mMediaPlayer = new MediaPlayer();
                        mMediaPlayer.setDataSource(file);
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mRecordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {
                LogUtil.e("TAG", "soundSize = " + soundSize);
                // Levels above 30 are shifted down by 30, so 45 shows as 15, while 20 stays 20 and
                // 30 stays 30.
                int progress = soundSize > 30 ? soundSize - 30 : soundSize;
                mCircularProgressView.setProgress(progress);
            }
        });
        // Posting the start puts it on this thread's looper, so recording begins only after the
        // current click handling has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRecordManager.start();
            }
        });
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 999) {
                // A count of zero or less blocks the start even though the permission was granted.
                if (lastTimes <= 0) {
                    ToastUtils.show(InterviewSimulationActivity.this, "您的答题次数已用完");
                } else {
                    if ("0".equals(ConfigManager.instance().getSetName())) {
                        String nickname = tvExamName.getText().toString();
                        // A null, empty or one-character name is rejected, so "A" fails and "AB"
                        // passes.
                        if (TextUtils.isEmpty(nickname) || nickname.length() < 2) {
                            ToastUtils.show(InterviewSimulationActivity.this, "请输入正确的姓名");
                        } else {
                            MobileApiClient client = new MobileApiClient(InterviewSimulationActivity.this);
                            Map<String, Object> params = new HashMap<>();
                            params.put("nickname", nickname);
                            params.put("type", "1");
                            // Only code 0 continues. It marks the name as set so later starts skip
                            // this step, stores the returned nickname in ExamApplication and opens
                            // the second panel; any other code just hides the loading dialog.
                            client.sendNormalRequest("nickname/modify", params, new MobileApiListener() {
                                @Override
                                public void handleResponse(JSONObject response, JSONObject json) throws JSONException {
                                    hideLoading();
                                    int code = response.getInt("code");
                                    if (code == 0) {
                                        SysUtils.showSuccess("姓名已修改");
                                        ConfigManager.instance().setSetName("1");
                                        ExamApplication.putString("nickname", json.getJSONObject("user").getString("nickname"));
                                        startInterview();
                                    }
                                }
                            });
                            // The loading dialog is shown after the request is dispatched and is
                            // hidden as the first step of its callback.
                            showLoading(InterviewSimulationActivity.this, "请稍等");
                        }
                    } else {
                        startInterview();
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // A denied permission only shows a toast; the screen stays on the first panel.
            if (requestCode == 999) {
                ToastUtil.showToast(InterviewSimulationActivity.this, "没有录音权限某些功能受限");
            }
        }
    };

    /**
     * Swaps the buy button and lock for the start button, and shows the attempts label unless TYPE
     * is "1".
     */
    private void buySuccess() {
        btnBuy.setVisibility(View.GONE);
        ivLock.setVisibility(View.GONE);
        btnStart.setVisibility(View.VISIBLE);
        if (!"1".equals(type)) {
            tvExerciseTime.setVisibility(View.VISIBLE);
        }
    }

    private void startInterview() {
        // Switches from the intro panel to the sound-check panel, reset to its test state.
        rlInterviewOne.setVisibility(View.GONE);
        rlInterviewTwo.setVisibility(View.VISIBLE);
        llVoiceTest.setVisibility(View.VISIBLE);
        llVoiceEnd.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player and recorder are stopped before unbind, because unbind sets videoView and the
        // other bound fields to null.
        if (videoView != null) {
            videoView.destroy();
        }
        if (mRecordManager != null) {
            mRecordManager.stop();
            mRecordManager.setRecordStateListener(null);
            mRecordManager.setRecordResultListener(null);
            mRecordManager.setRecordSoundSizeListener(null);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
