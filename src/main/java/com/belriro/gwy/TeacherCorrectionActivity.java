/*
 * Records a teacher's spoken correction as an 8 kHz MP3, uploads it with the Polyv uploader, and
 * posts the returned video id and a score to the interview-mark endpoint. A tap on the voice icon
 * first asks for audio permission. Once it is granted, the permission callback toggles playStatus
 * between 0 (idle) and 1 (recording), which starts or stops RecordManager and the one-second timer
 * loop in mHandler. Stopping hands the file to the result listener, whose dialog either records
 * again from zero or starts the upload. A successful upload stores vid and sends SET_SCORE, which
 * opens the score dialog whose submit calls onMarkSubmit.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easefun.polyvsdk.upload.PolyvUploader;
import com.easefun.polyvsdk.upload.PolyvUploaderManager;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.util.LogUtils;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.CustomRequest;
import com.belriro.util.DialogUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.TimeZoneUtil;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircularProgressView;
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

import org.json.JSONObject;

public class TeacherCorrectionActivity extends NewBaseActivity {

    /**
     * Message codes for mHandler: UPDATE_TIME drives the elapsed-time tick and SET_SCORE opens the
     * score dialog after an upload.
     */
    private static final int UPDATE_TIME = 1;
    private static final int SET_SCORE = 18;

    private Unbinder unbinder;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.circularProgressView)
    CircularProgressView circularProgressView;

    /**
     * id comes from the "ID" extra and is sent both as a request parameter and inside the mark
     * URL; vid is set only by a successful upload.
     */
    private String id;
    private String userName;
    private String vid;

    //录音相关
    private RecordManager mRecordManager;
    /**
     * Seconds shown in tvTime; it is reset to 0 only in the re-record branch of the result dialog.
     */
    private int mRecordTime = 0;
    /**
     * 0 means not recording and 1 means recording; the tick loop and the permission-callback
     * toggle both read it.
     */
    private int playStatus;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TIME:
                    // Once recording has stopped, the loop ends by clearing every pending message
                    // on this handler instead of scheduling the next tick.
                    if (playStatus == 0) {
                        mHandler.removeMessages(UPDATE_TIME);
                        mHandler.removeCallbacksAndMessages(null); // 清空handler延时消息和所有message
                    } else {
                        // Each tick adds one second and reschedules itself 1000 ms later, so after
                        // 75 ticks Second2Time receives 75.
                        mRecordTime++;
                        tvTime.setText(TimeZoneUtil.Second2Time(mRecordTime));
                        mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                    }
                    break;
                case SET_SCORE:
                    // Runs on the main thread after the upload callback; the entered score and the
                    // vid stored by the upload go to onMarkSubmit.
                    DialogUtils.showMarkScore(TeacherCorrectionActivity.this, userName, new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String score) {
                            onMarkSubmit(vid, score);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_correction);

        ImmersionBar.with(this)
                .navigationBarColor(R.color.black)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .init();
        // Binding must follow setContentView so the views exist, and must precede initEvent, which
        // sets a listener on ivVoice.
        unbinder = ButterKnife.bind(this);
        initData();
        initViews();
        initEvent();
        initViewData();
    }

    private void initData() {
        id = getIntent().getStringExtra("ID");
        userName = getIntent().getStringExtra("userName");

        // initRecord configures the shared RecordManager instance and registers all of its
        // listeners before any tap can start recording.
        mRecordManager = RecordManager.getInstance();
        initRecord();
    }

    private void initViews() {

    }

    private void initViewData() {


    }

    private void initEvent() {
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap goes through permission request 999; the start/stop toggle lives in
                // listener.onSucceed, so a denied request leaves playStatus unchanged.
                AndPermission.with(TeacherCorrectionActivity.this)
                        .requestCode(999)
                        .permission(PermissionsSetUtils.AUDIO_PERMISSIONS)
                        .rationale(rationaleListener)
                        .callback(listener)
                        .start();
            }
        });
    }

    private void initRecord() {
        mRecordManager.init(getApplication(), false);
        mRecordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        // Lowers the sample rate on the recorder's current config to 8000 Hz.
        mRecordManager.changeRecordConfig(mRecordManager.getRecordConfig().setSampleRate(8000));
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = String.format(Locale.getDefault(), "%s/Record/com.belriro.gwy/", sdCardPath);
        mRecordManager.changeRecordDir(path);
        // Each non-recording state resets the sound ring to 0, so it does not stay at the last
        // measured level.
        mRecordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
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
                }
            }

            @Override
            public void onError(String error) {
                // As a stop does: the tick loop ends and the next tap records again.
                playStatus = 0;
            }
        });
        mRecordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {

                // Captured as final so the dialog callback can hand this same file to the upload.
                final String mRecordDirPath = result.getAbsolutePath();
                DialogUtils.showSubmitDialog(TeacherCorrectionActivity.this, "批改已结束！", "确认提交批改吗？", "", "", new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String choice) {
                        // Choice "1" records again at once with the timer reset to 0; any other
                        // choice uploads this file behind a loading dialog.
                        if ("1".equals(choice)) {
                            mRecordTime = 0;
                            playStatus = 1;
                            ivVoice.setImageResource(R.drawable.ic_voice_end);
                            mRecordManager.start();
                            mHandler.sendEmptyMessage(UPDATE_TIME);
                        } else {
                            showLoading(TeacherCorrectionActivity.this, "数据处理中");
                            onPolyvUploader(mRecordDirPath);
                        }
                    }
                });

            }
        });
        mRecordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {
                LogUtil.e("TAG", "soundSize = " + soundSize);
                // Levels above 30 are shifted down by 30 before display: 45 shows as 15, 20 stays
                // 20, and 30 and 31 show as 30 and 1.
                int size = soundSize;
                if (soundSize > 30) {
                    size = soundSize - 30;
                }
                setSoundSize(size);
            }
        });
    }


    /**
     * The null check covers callbacks that arrive after unbind has cleared the view field.
     */
    private void setSoundSize(int soundSize) {
        if (circularProgressView != null) {
            circularProgressView.setProgress(soundSize);
        }
    }

    /**
     * Shows the library's rationale dialog when the system asks for an explanation before the
     * permission is requested again.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            AndPermission.rationaleDialog(TeacherCorrectionActivity.this, rationale).show();
        }
    };

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            switch (requestCode) {
                case 999: {
                    // From idle it marks recording, swaps the icon, starts the recorder and queues
                    // the first tick; from recording it sets idle and stops, which ends the tick
                    // loop and leads the recorder to deliver the file to the result listener.
                    if (playStatus == 0) {
                        playStatus = 1;
                        ivVoice.setImageResource(R.drawable.ic_voice_end);
                        // The start is posted to this thread's looper, so it runs after the
                        // callback returns, while the first timer tick is queued right away.
                        new Handler()
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRecordManager.start();
                                    }
                                });
                        mHandler.sendEmptyMessage(UPDATE_TIME);
                    } else {
                        playStatus = 0;
                        mRecordManager.stop();
                    }
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            switch (requestCode) {
                case 999:
                    ToastUtil.showToast(TeacherCorrectionActivity.this, "没有录音权限某些功能受限");
                    break;
            }

        }
    };

    private void onPolyvUploader(final String mRecordDirPath) {

        PolyvUploader polyvUploader = PolyvUploaderManager.getPolyvUploader(mRecordDirPath, "", "", "1577347955837");

        polyvUploader.setUploadListener(new PolyvUploader.UploadListener() {
            // Upload progress is ignored; the loading dialog is the only sign of activity.
            @Override
            public void upCount(long total, long count) {
            }

            @Override
            public void fail(int code) {
                // On failure the loading dialog closes and the teacher is asked to upload again.
                hideLoading();
                ToastUtils.show(TeacherCorrectionActivity.this, "上传失败请重新上传");
            }

            @Override
            public void success(long total, String uploadedVid) {
                // The loading dialog closes before the score dialog, which opens through mHandler
                // on SET_SCORE.
                hideLoading();
                LogUtil.e("TAG", "total = " + total + "|vid = " + uploadedVid);
                vid = uploadedVid;
                mHandler.sendEmptyMessage(SET_SCORE);
            }
        });
        polyvUploader.start();
    }

    /**
     * 批改提交接口
     */
    private void onMarkSubmit(String vid, String score) {
        // status is always "1", and id is also embedded in the URL.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("vid", vid);
        params.put("score", score);
        params.put("status", "1");
        CustomRequest request = new CustomRequest(Request.Method.POST, Urls.getInterviewMarkUrl(id), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.LOGE("CustomRequest", jsonObject.toString());
                hideLoading();
                try {
                    // code 0 shows a success toast and closes the screen; any other code shows the
                    // server's message. Parse failures are only printed, and the loading dialog
                    // has already been hidden.
                    if (jsonObject.getInt("code") == 0) {
                        ToastUtils.show(TeacherCorrectionActivity.this, "提交成功");
                        finish();
                    } else {
                        SysUtils.showError(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                SysUtils.showNetworkError();
            }
        });
        // The loading dialog is shown after the request is queued; both the response and the error
        // listener hide it.
        executeRequest(request);
        showLoading(this, "数据上传中...");
    }

    @Override
    public void onDestroy() {
        // The recorder is stopped and every pending tick or SET_SCORE message is removed so none
        // of them runs after destruction; views are unbound after super.onDestroy.
        if (mRecordManager != null) {
            mRecordManager.stop();
        }
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_TIME);
            mHandler.removeMessages(SET_SCORE);
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
