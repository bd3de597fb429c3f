/*
 * Records a spoken answer as MP3, lets the user confirm submission, uploads the file to a VOD
 * service and then posts the answer's video id to the server. Taps go through onClick, which
 * starts, pauses or completes recording. A one-second handler tick counts mRecordTime and forces
 * the completion prompt after five minutes. Stopping the recorder delivers the file to
 * RecordResultListener, which hops back to mHandler; that requests upload credentials in
 * onUploaderAli and starts the uploader, whose success callback tells the host through
 * RecordViewListener.onUploadAnswer. The flags isStartRecord, isCanUpload and
 * checkPermissionSuccess and the upload fields are shared across these callbacks.
 */
package com.belriro.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioFormat;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.forward.androids.utils.LogUtil;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyOnCallBackListener;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds its own UI from layout_record and handles every button tap itself, so the host only
 * supplies the permission result, a RecordViewListener and the later uploadAnswer call.
 */
public class RecordView extends RelativeLayout implements View.OnClickListener {
    private RecordManager mRecordManager;
    private ImageView mStartIv;
    private ImageView mRedPointIv;
    private TextView mTimeTv;
    private TextView mAgainTv;
    private TextView mCompleteTv;
    /**
     * Elapsed recording time in milliseconds. Only the handler tick changes it, adding 1000 per
     * tick, so it keeps growing across pause and resume and ends one tick past MAX_RECORD_TIME.
     */
    private long mRecordTime;
    /**
     * True between onStartRecord and a pause or stop; it decides whether a tap on the start button
     * pauses or starts.
     */
    private boolean isStartRecord;
    private RelativeLayout mModeLayout;
    private RelativeLayout mTimeLayout;
    private RelativeLayout mRecordLayout;
    private TextView mSimulationTv;
    private TextView mGenDuTv;
    private static final int MAX_RECORD_TIME = 5 * 60 * 1000;  //最大录音时长1000*60*5;
    private static final int MIN_RECORD_TIME = 10 * 1000;    //最小录音时长10s
    private Context context;
    private RecordViewListener listener;
    private VODUploadClient uploader;
    private VODUploadCallback callback;
    /**
     * The upload address and credential come from the auth response in onUploaderAli and are
     * handed to the uploader in onUploadStarted, so they must be set before uploader.start().
     */
    private String mUploadAddress;
    private String mUploadAuth;
    /**
     * False until the host calls setRecordPermission(true); while false, a tap on the start button
     * only asks the listener to check permission.
     */
    private boolean checkPermissionSuccess;
    /**
     * Gates the upload of the recorded file in the UPLOAD_FILE_TO_ALI case. It is set only after
     * the user confirms submission, just before stopRecord runs.
     */
    private boolean isCanUpload = false;
    //阿里云视频ID
    private String mCurrentUploadVideoId;
    /**
     * Handler message codes: a one-second timer tick, an upload success, and a finished recording
     * file carried in Message.obj.
     */
    private static final int UPDATE_RECORD_TIME = 0x1;
    private static final int SET_USER_INTERVIEW_VID = 2;
    private static final int UPLOAD_FILE_TO_ALI = 3;


    public RecordView(Context context) {
        super(context);
        init(context);
    }

    public RecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout without a parent and adds it as the only child, binds the views, routes
     * every button to onClick, then configures the recorder and the uploader. mHandler already
     * exists here because field initializers run before the constructor body calls init.
     */
    private void init(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_record, null);
        addView(rootView);

        mModeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mode);
        mTimeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_time);
        mRecordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_record);
        mRedPointIv = (ImageView) rootView.findViewById(R.id.iv_red_point);
        mTimeTv = (TextView) rootView.findViewById(R.id.tv_time);
        mStartIv = (ImageView) rootView.findViewById(R.id.iv_start_record);
        mAgainTv = (TextView) rootView.findViewById(R.id.tv_again);
        mCompleteTv = (TextView) rootView.findViewById(R.id.tv_complete);
        mSimulationTv = (TextView) rootView.findViewById(R.id.tv_simulation);
        mGenDuTv = (TextView) rootView.findViewById(R.id.tv_gendu);

        mStartIv.setOnClickListener(this);
        mAgainTv.setOnClickListener(this);
        mCompleteTv.setOnClickListener(this);
        mGenDuTv.setOnClickListener(this);
        mSimulationTv.setOnClickListener(this);

        //录音初始化
        initRecord();
        //阿里云上传器初始化
        initUploader();
    }

    public void addRecordViewListener(RecordViewListener listener){
        this.listener = listener;
    }

    /**
     * Stores the host's permission check result; onClick reads it on every tap of the start
     * button.
     */
    public void setRecordPermission(boolean checkResult){
        this.checkPermissionSuccess = checkResult;
    }

    /**
     * Configures the recorder for MP3 at 16000 Hz with 8-bit PCM encoding and a directory under
     * external storage. It also registers the result listener that receives the finished file
     * after mRecordManager.stop().
     */
    private void initRecord() {
        mRecordManager = RecordManager.getInstance();
        mRecordManager.init(context, false);
        mRecordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        mRecordManager.changeRecordConfig(mRecordManager.getRecordConfig().setSampleRate(16000));
        RecordManager.getInstance().changeRecordConfig(mRecordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT));

        String mRecordDirPath = String.format(Locale.getDefault(), "%s/Record/com.belriro.gwy/", Environment.getExternalStorageDirectory().getAbsolutePath());//录音文件
        mRecordManager.changeRecordDir(mRecordDirPath);

        mRecordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                String filePath = result.getAbsolutePath();
                LogUtil.e("Record","mRecordDirPath  ==="+filePath);
                LogUtil.e("Record","isCanUpload  ==="+isCanUpload);
                // The path is posted to mHandler, so the upload decision and the start of the
                // upload happen on the handler's thread, and only when isCanUpload is set there.
                Message message = Message.obtain();
                message.what = UPLOAD_FILE_TO_ALI;
                message.obj = filePath;
                mHandler.sendMessage(message);
            }
        });
        mRecordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {
            }
        });
    }

    /**
     * Creates the upload client and the callback that onUploaderAli later passes to uploader.init.
     * The callback logs progress and retries, hides the loading dialog with a toast on failure and
     * toasts on token expiry; on success it posts SET_USER_INTERVIEW_VID so the host is told on
     * the handler's thread.
     */
    private void initUploader() {
        //初始化VODUploadClientImpl
        uploader = new VODUploadClientImpl(context);

        callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                LogUtil.e("TAG", "上传成功");
                mHandler.sendEmptyMessage(SET_USER_INTERVIEW_VID);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                LogUtil.e("TAG", "onfailed ------------- " + info.getFilePath() + " " + code + " " + message);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtils.show(context, "上传失败请重新上传");
                    }
                });
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                LogUtil.e("TAG", "onProgress ------------- " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                LogUtil.e("TAG", "onExpired ------------- ");

                ToastUtils.show(context, "上传失败请重新上传");
            }

            @Override
            public void onUploadRetry(String message, String errorCode) {
                LogUtil.e("TAG", "onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                LogUtil.e("TAG", "onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                LogUtil.e("TAG", "onUploadStarted ------------- ");
                // Credentials are supplied per file at upload start, using the values stored from
                // the auth response.
                uploader.setUploadAuthAndAddress(info, mUploadAuth, mUploadAddress);
            }
        };
    }


    /**
     * Sends the first tick at once, so mRecordTime grows by one second as soon as recording starts
     * or resumes, then by one second per tick. A paused recording is resumed rather than started
     * again.
     */
    public void onStartRecord() {
        if (mRecordManager != null) {
            //添加计时器
            mHandler.sendEmptyMessage(UPDATE_RECORD_TIME);
            isStartRecord = true;
            mStartIv.setImageResource(R.drawable.ic_voice_pause);
            if (mRecordManager.getState() == RecordHelper.RecordState.PAUSE) {
                mRecordManager.resume();
            } else {
                mRecordManager.start();
            }
        }
    }

    /**
     * Removing pending ticks freezes the counter while paused; the icon goes back to the start
     * image.
     */
    public  void onPauseRecord(){
        if (mRecordManager != null) {
            //暂停录音
            isStartRecord = false;
            mStartIv.setImageResource(R.drawable.ic_white_voice);
            mHandler.removeMessages(UPDATE_RECORD_TIME);
            mRecordManager.pause();
        }
    }
    /**
     * Stopping the recorder leads to the result listener and then the upload, and the timer is
     * stopped too. Both callers set isCanUpload first so the resulting file is uploaded.
     */
    private void stopRecord(){
        isStartRecord = false;
        mRecordManager.stop();
        mHandler.removeMessages(UPDATE_RECORD_TIME);
        //关闭计时器并上传
        mStartIv.setImageResource(R.drawable.ic_white_voice);
    }
    /**
     * Host callbacks: onCheckRecordPermission when start is tapped without permission,
     * onSimulationMode from the simulation button, onUploadAnswer once the file upload succeeds,
     * and onSaveRecordSuccess after the success dialog of uploadAnswer calls back.
     */
    public interface RecordViewListener {
        void onCheckRecordPermission();
        void onSimulationMode();
        void onUploadAnswer();
        void onSaveRecordSuccess();
    }

    /**
     * Dismisses and drops the loading dialog so the next showLoading creates a fresh one with its
     * own text; it does nothing when no dialog exists.
     */
    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
        isStartRecord = false;
        if (mRecordManager != null) {
            if (mRecordManager.getState() == RecordHelper.RecordState.RECORDING
                    || mRecordManager.getState() == RecordHelper.RecordState.PAUSE) {
                mRecordManager.stop();
            }
            mRecordManager.setRecordResultListener(null);
            mRecordManager.setRecordSoundSizeListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start_record://开始录音
                // With permission granted, a tap toggles between pause and start. Once mRecordTime
                // has reached five minutes, the tap instead asks whether to submit, and only a
                // result of "2" stops the recorder for upload.
                if (checkPermissionSuccess){
                    if (isStartRecord){
                        onPauseRecord();
                    }else {
                        // The last timer tick leaves mRecordTime at 301000, which is above
                        // MAX_RECORD_TIME, so this branch catches every later tap.
                        if (mRecordTime >= MAX_RECORD_TIME) {
                            DialogUtils.showSubmitDialog(context, "您已答题5分钟,是否提交回答", new MyOnCallBackListener() {
                                @Override
                                public void onSubmit(String result) {
                                    if ("2".equals(result)) {
                                        isCanUpload = true;
                                        stopRecord();
                                    }
                                }
                            });
                        }else {
                            onStartRecord();
                        }
                    }
                }else {
                    if (listener != null){
                        listener.onCheckRecordPermission();
                    }
                }
                break;

            case R.id.tv_again://重新录音
                break;
            case R.id.tv_complete://完成录音
                // Completion needs at least MIN_RECORD_TIME: for example, 9000 ms shows the toast
                // and 10000 ms opens the confirm dialog.
                if (mRecordTime < MIN_RECORD_TIME) {
                    ToastUtils.show(context, "录音时长小于60秒，请继续录制");
                } else {
                   completeRecord("是否停止录音，进行提交操作");
                }
                break;
            // Choosing this mode hides the mode chooser and shows the timer and recording panels.
            case R.id.tv_gendu:
                mModeLayout.setVisibility(GONE);
                mTimeLayout.setVisibility(VISIBLE);
                mRecordLayout.setVisibility(VISIBLE);
                break;
            case R.id.tv_simulation:
                if (listener != null){
                    listener.onSimulationMode();
                }
                break;
        }
    }
    /**
     * Pauses first so the timer stops while the dialog is open. Only a result of "2" marks the
     * file for upload and stops the recorder 500 ms later; any other result leaves the recording
     * paused and resumable.
     */
    private void completeRecord(String tipsMsg){
        // 弹框暂停录音 并且取消掉计时器
        onPauseRecord();
        DialogUtils.showSubmitDialog(context, tipsMsg, new MyOnCallBackListener() {
            @Override
            public void onSubmit(String result) {
                if ("2".equals( result)) {
                    isCanUpload = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopRecord();
                        }
                    },500);

                }
            }
        });
    }
    /**
     * Asks the server for upload credentials for this file name. On code 0 it stores the address,
     * credential and video id, describes the file and starts the uploader with the shared
     * callback; otherwise it hides the loading dialog and toasts. The loading dialog is shown
     * after the request is issued, and after a successful upload only hideLoading in
     * uploadAnswer's response removes it.
     */
    private void onUploaderAli(String filePath) {
        String fileName = new File(filePath).getName();
        LogUtil.e("TAG", "filePath ==" + filePath);
        System.out.println("fileName = " + fileName);
        SchoolApiClient client = new SchoolApiClient(context);
        Map<String, Object> params = new HashMap<>();
        params.put("sourcefilename", fileName);
        client.sendNormalRequest(Urls.getAudioAuthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") == 0) {
                    mUploadAddress = data.optString("UploadAddress");
                    mUploadAuth = data.optString("UploadAuth");
                    mCurrentUploadVideoId = data.optString("VideoId");
                    VodInfo vodInfo = new VodInfo();
                    vodInfo.setTitle("android:" + fileName);
                    vodInfo.setDesc("uid:" + ConfigManager.instance().getUserID());
                    vodInfo.setCateId(1000235733);
                    vodInfo.setIsProcess(true); //开启转码
                    vodInfo.setIsShowWaterMark(false); //不显示水印
                    vodInfo.setPriority(7);
                    //添加本地文件路径
                    uploader.addFile(filePath, vodInfo);
                    //初始化上传
                    uploader.init(callback);
                    uploader.start();
                } else {
                    hideLoading();
                    ToastUtils.show(context, "获取上传地址失败");
                }
            }
        });
        showLoading("文件上传中...");
    }

    /**
     * Sends the question id with mCurrentUploadVideoId and an empty answer after a 5000 ms delay,
     * showing the loading dialog meanwhile. Because showLoading reuses an existing dialog, one
     * left open by the upload keeps its old text. Any response hides the dialog, and code 0 shows
     * a tips dialog whose callback tells the listener the save succeeded.
     */
    public void uploadAnswer(final String timuid) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MobileApiClient client = new MobileApiClient(context);
                Map<String, Object> params = new HashMap<>();
                params.put("timuid", timuid);
                params.put("vid", mCurrentUploadVideoId);
                params.put("answer", "");
                client.sendNormalRequest(1, Urls.getUploadAnswerComment(), params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        hideLoading();
                        if (response.getInt("code") == 0) {
                            DialogUtils.showTipsCallBackDialog(context, "您的作答已提交成功", new MyOnCallBackListener() {
                                @Override
                                public void onSubmit(String result) {
                                    if (listener != null){
                                        listener.onSaveRecordSuccess();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }, 5000L);
        showLoading("作答提交中....");

    }

    private Dialog mProgressDialog = null;

    /**
     * Empty text falls back to a default, and a dialog is created only when none exists, so text
     * passed while one is still open is ignored.
     */
    private void showLoading(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "加载中...";
        }
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.createLoadingDialog(context, text);
        }
        mProgressDialog.show();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view; the timer,
     * the upload notice and the upload start all run there.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_RECORD_TIME:
                    // Toggles the red dot on each tick before the counter advances: at even
                    // seconds (0, 2000, ...) it hides, and at odd seconds it shows.
                    if (mRecordTime % 2000 == 0) {
                        mRedPointIv.setVisibility(INVISIBLE);
                    } else {
                        mRedPointIv.setVisibility(VISIBLE);
                    }
                    // After adding a second, values up to and including 300000 ms are shown and
                    // the next tick is scheduled. The first value above that, 301000, stops the
                    // ticking and opens the submit prompt instead.
                    mRecordTime += 1000;
                    if (mRecordTime <= MAX_RECORD_TIME){
                        mTimeTv.setText(StringUtils.long2DateString(mRecordTime));
                        mHandler.sendEmptyMessageDelayed(UPDATE_RECORD_TIME, 1000);
                    }else {
                        completeRecord("您已答题5分钟,是否提交回答");
                    }
                    break;
                case SET_USER_INTERVIEW_VID:
                    if (listener != null){
                        listener.onUploadAnswer();
                    }
                    break;
                case UPLOAD_FILE_TO_ALI:
                    String filePath = msg.obj.toString();
                    // Empty paths and recordings stopped without confirmation are not uploaded.
                    if (!TextUtils.isEmpty(filePath) && isCanUpload) {
                        onUploaderAli(filePath);
                    }
                    break;
            }
        }
    };

}
