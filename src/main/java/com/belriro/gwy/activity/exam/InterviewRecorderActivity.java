/*
 * 模拟面试: shows one interview question ("timuid") and records a spoken answer as MP3 under a
 * running timer with a wave line. tv_again throws the recording away, tv_complete (after at least
 * a minute) asks to hand it in: the finished file gets upload credentials, goes to the VOD
 * uploader, and its VideoId is then sent as the answer (with "activeId" when given). A handed-in
 * answer ends the screen with RESULT_OK, so InterviewTimuFragment reloads the question.
 */
package com.belriro.gwy.activity.exam;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.InterviewDetailInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jaygoo.widget.wlv.WaveLineView;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewRecorderActivity extends NewBaseActivity {

    private static final int MIN_RECORD_TIME = 1 * 60 * 1000;
    private static final int MAX_RECORD_TIME = 5 * 60 * 1000;
    private static final int UPDATE_RECORD_TIME = 1;
    private static final int RECORD_AUDIO_PERMISSION = 1;

    ImageView ivBack;
    TextView tvTitle;
    TextView tvContent;
    TextView tvRecordTime;
    WaveLineView waveLineView;
    ImageView ivStartRecord;

    private String timuid;
    private String activeId;
    private RecordManager mRecordManager;
    private long mRecordTime;
    private boolean isStartRecord;
    /** Set once the user confirms handing in; a file the recorder delivers without it is dropped. */
    private boolean isNeedUpload;
    private VODUploadClient uploader;
    private String mUploadAuth;
    private String mUploadAddress;
    private String mCurrentUploadVideoId;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_RECORD_TIME) {
                mRecordTime = mRecordTime + 1000;
                if (mRecordTime <= MAX_RECORD_TIME) {
                    tvRecordTime.setText(StringUtils.long2DateString(mRecordTime));
                    mHandler.sendEmptyMessageDelayed(UPDATE_RECORD_TIME, 1000);
                } else {
                    completeRecord("您已答题5分钟,是否提交回答");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_recorder);
        ButterKnife.bind(this);
        timuid = getIntent().getStringExtra("timuid");
        activeId = getIntent().getStringExtra("activeId");
        tvTitle.setText("模拟面试");
        initRecord();
        getInterviewDetail();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_start_record:
                if (isStartRecord) {
                    onPauseRecord();
                } else if (mRecordTime >= MAX_RECORD_TIME) {
                    completeRecord("您已答题5分钟,是否提交回答");
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    onStartRecord();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_PERMISSION);
                }
                break;
            case R.id.tv_again:
                DialogUtils.showSubmitDialog(this, "重新录制，前面录制的内容会被清空", new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String event) {
                        if ("2".equals(event)) {
                            resetRecord();
                        }
                    }
                });
                break;
            case R.id.tv_complete:
                if (mRecordTime < MIN_RECORD_TIME) {
                    ToastUtils.show(this, "录音时长小于60秒，请继续录制");
                    return;
                }
                completeRecord("是否停止录音，进行提交操作");
                break;
        }
    }

    private void getInterviewDetail() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("timuid", timuid);
        client.sendNormalRequest(1, Urls.getInterviewDetail(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject header, JSONObject body) throws JSONException {
                InterviewDetailInfo detailInfo = InterviewHandler.getInterviewDetailInfo(body);
                if (detailInfo != null && !TextUtils.isEmpty(detailInfo.getText())) {
                    tvContent.setText(detailInfo.getText());
                }
            }
        });
    }

    private void initRecord() {
        mRecordManager = RecordManager.getInstance();
        mRecordManager.init(getApplication(), false);
        mRecordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        mRecordManager.changeRecordConfig(mRecordManager.getRecordConfig().setSampleRate(16000));
        mRecordManager.changeRecordDir(String.format(Locale.getDefault(), "%s/Record/com.belriro.gwy/", Environment.getExternalStorageDirectory().getAbsolutePath()));
        mRecordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                onUploaderAli(result.getAbsolutePath());
            }
        });
        mRecordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {
                if (waveLineView != null) {
                    waveLineView.setVolume(soundSize);
                }
            }
        });
    }

    private void onStartRecord() {
        isStartRecord = true;
        ivStartRecord.setImageResource(R.drawable.ic_voice_pause);
        waveLineView.startAnim();
        mHandler.sendEmptyMessageDelayed(UPDATE_RECORD_TIME, 1000);
        if (mRecordManager.getState() == RecordHelper.RecordState.PAUSE) {
            mRecordManager.resume();
        } else {
            mRecordManager.start();
        }
    }

    private void onPauseRecord() {
        if (!isStartRecord) {
            return;
        }
        isStartRecord = false;
        ivStartRecord.setImageResource(R.drawable.ic_white_voice);
        waveLineView.stopAnim();
        mHandler.removeMessages(UPDATE_RECORD_TIME);
        mRecordManager.pause();
    }

    private void stopRecord() {
        isStartRecord = false;
        ivStartRecord.setImageResource(R.drawable.ic_white_voice);
        waveLineView.stopAnim();
        mHandler.removeMessages(UPDATE_RECORD_TIME);
        mRecordManager.stop();
    }

    private void resetRecord() {
        isNeedUpload = false;
        mRecordTime = 0;
        tvRecordTime.setText(StringUtils.long2DateString(0));
        stopRecord();
    }

    private void completeRecord(String content) {
        onPauseRecord();
        DialogUtils.showSubmitDialog(this, content, new MyOnCallBackListener() {
            @Override
            public void onSubmit(String event) {
                if ("2".equals(event)) {
                    isNeedUpload = true;
                    stopRecord();
                }
            }
        });
    }

    /** Gets upload credentials for the finished file and hands it to the uploader. */
    private void onUploaderAli(final String filePath) {
        if (!isNeedUpload) {
            return;
        }
        final String fileName = new File(filePath).getName();
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("sourcefilename", fileName);
        client.sendNormalRequest(Urls.getAudioAuthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject header, JSONObject body) throws JSONException {
                if (header.getInt("code") != 0) {
                    hideLoading();
                    ToastUtils.show(InterviewRecorderActivity.this, "获取上传地址失败");
                    return;
                }
                mUploadAddress = body.optString("UploadAddress");
                mUploadAuth = body.optString("UploadAuth");
                mCurrentUploadVideoId = body.optString("VideoId");
                VodInfo vodInfo = new VodInfo();
                vodInfo.setTitle("android:" + fileName);
                vodInfo.setDesc("uid:" + ConfigManager.instance().getUserID());
                uploader = new VODUploadClientImpl(InterviewRecorderActivity.this);
                uploader.addFile(filePath, vodInfo);
                uploader.init(new VODUploadCallback() {
                    @Override
                    public void onUploadSucceed(UploadFileInfo info) {
                        uploadAnswer();
                    }

                    @Override
                    public void onUploadFailed(UploadFileInfo info, String code, String message) {
                        hideLoading();
                        ToastUtils.show(InterviewRecorderActivity.this, "上传失败请重新上传");
                    }

                    @Override
                    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                    }

                    @Override
                    public void onUploadTokenExpired() {
                        hideLoading();
                        ToastUtils.show(InterviewRecorderActivity.this, "上传失败请重新上传");
                    }

                    @Override
                    public void onUploadRetry(String code, String message) {
                    }

                    @Override
                    public void onUploadRetryResume() {
                    }

                    @Override
                    public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                        uploader.setUploadAuthAndAddress(uploadFileInfo, mUploadAuth, mUploadAddress);
                    }
                });
                uploader.start();
            }
        });
        showLoading(this, "文件上传中...");
    }

    /** Sends the uploaded recording's VideoId as the answer to the question. */
    private void uploadAnswer() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("timuid", timuid);
        params.put("vid", mCurrentUploadVideoId);
        params.put("answer", "");
        if (!TextUtils.isEmpty(activeId)) {
            params.put("active_id", activeId);
        }
        client.sendNormalRequest(1, Urls.getUploadAnswerComment(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject header, JSONObject body) throws JSONException {
                hideLoading();
                if (header.getInt("code") == 0) {
                    setResult(RESULT_OK);
                    DialogUtils.showTipsCallBackDialog(InterviewRecorderActivity.this, "您的作答已提交成功", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String event) {
                            finish();
                        }
                    });
                } else {
                    ToastUtils.show(InterviewRecorderActivity.this, header.optString("msg"));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RECORD_AUDIO_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onStartRecord();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        waveLineView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseRecord();
        waveLineView.onPause();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (waveLineView != null) {
            waveLineView.release();
        }
        super.onDestroy();
    }
}
