/*
 * Shows one interview answer for marking. It loads the answer's detail from the server on every
 * resume, lists the candidate's answer clips in a RecyclerView, and plays either one of those
 * clips or the teacher's marked clip through a single shared video view. playPosition records
 * which clip owns the player: a list index, or -99 for the teacher clip. Each list item's play
 * status, and the playStatus field for the teacher clip, use 0 for idle, 1 for playing and 2 for
 * paused. A Handler message repeats each second while the ticker runs, copying the player position
 * into the owning item or the teacher progress bar. From here the user can open a voice or text
 * correction screen, or confirm a dialog that posts a mark with score "0" and status "2" and
 * closes the screen on success.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.adapter.SoundRecordAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.gwy.linstener.OnProgressChangedListener;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.CustomRequest;
import com.belriro.util.DialogUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.TimeZoneUtil;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewDetailActivity extends NewBaseActivity{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_interview_title) 
    TextView tvInterviewTitle;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_answer_time)
    TextView tvAnswerTime;
    @BindView(R.id.btn_correction)
    Button btnCorrection;
    @BindView(R.id.rv_voice)
    RecyclerView rvUserAnswer;
    @BindView(R.id.ll_teacher)
    LinearLayout mTeacherLayout;
    @BindView(R.id.ll_teacher_vid)
    LinearLayout mTeacherVidLayout;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.pb_voice)
    ProgressBar pbVoice;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_video_time)
    TextView tvVideoTime;
    @BindView(R.id.tv_answer_count)
    TextView tvAnswerCount;
    @BindView(R.id.tv_correct_content)
    TextView tvCorrectContent;

    /**
     * Created in initViewData; the ticker and both player listeners call into it, so it has to
     * exist before any clip can play.
     */
    private SoundRecordAdapter mSoundRecordAdapter;
    private Unbinder unbinder;

    /**
     * id comes from the "ID" intent extra and is used in every request URL. The other four are
     * refreshed by each detail response; markVid is the teacher clip played by the play button,
     * and score and answerText are forwarded to the text correction screen.
     */
    private String id,markVid,score,interviewStatus,answerText;

    /**
     * One player is shared by the answer clips and the teacher clip, and playVid releases it
     * before loading another vid. It is created in initData rather than bound from the layout.
     */
    PolyvVideoView videoView;
    /**
     * -1 until an item is tapped, then the index of the answer clip that owns the player, or -99
     * once the teacher play button was pressed; the ticker, onPause and both player listeners
     * branch on it.
     */
    private int playPosition = -1;
    /**
     * Play state of the teacher clip only (0 idle, 1 playing, 2 paused); pauseTeacherVoice sets it
     * back to 0 whenever an answer clip takes the player.
     */
    private int playStatus;

    /**
     * Shared with the adapter; getDetailRequest clears and refills this same object in place, so
     * the adapter's reference stays valid.
     */
    private List<InterviewAnswerInfo> interviewAnswerInfoList = new ArrayList<>();
    private static final int UPDATE_CURRENT_PLAY_TIME = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_CURRENT_PLAY_TIME) {
                if (videoView != null) {
                    // The range check matters because a detail response can refill the list while
                    // a clip is playing.
                    if (playPosition >= 0 && playPosition < interviewAnswerInfoList.size()){
                        interviewAnswerInfoList.get(playPosition).setCurrentTime(videoView.getCurrentPosition());
                        interviewAnswerInfoList.get(playPosition).setTotalTime(videoView.getDuration());
                        mSoundRecordAdapter.notifyItemChanged(playPosition);
                    }else if (playPosition ==-99 && videoView.getDuration()>0){
                        pbVoice.setProgress(videoView.getCurrentPosition()*100/videoView.getDuration());
                        tvCurrentTime.setText(TimeZoneUtil.secondToTime(videoView.getCurrentPosition() / 1000));
                        tvVideoTime.setText(TimeZoneUtil.secondToTime(videoView.getDuration()/1000));
                    }
                }
                // Rescheduled even when no branch matched, so the ticker keeps polling until a
                // pause, completion, error or destroy removes it.
                mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME, 1000);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_detail);
        ImmersionBar.with(this).navigationBarColor(R.color.black).statusBarDarkFont(true).init();

        // Views must be bound before initViewData attaches the adapter, and initData must create
        // the video view before initEvent registers its listeners, so this call order is required.
        unbinder = ButterKnife.bind(this);
        initData();
        initViews();
        initEvent();
        initViewData();
    }


    private void initData(){
        id = getIntent().getStringExtra("ID");
        videoView = new PolyvVideoView(this);
    }

    private void initViews(){
    }

    private void initEvent(){
        // On a playback error the ticker stops and the owner of the player goes back to idle: an
        // answer item also has its shown time reset to 0, while the teacher controls are reset to
        // 00:00 with an empty bar.
        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int i) {
                LogUtils.LOGE("TAG", "errorReason = "+i);
                mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);

                if (playPosition >= 0){
                    interviewAnswerInfoList.get(playPosition).setPlayStatus(0);
                    interviewAnswerInfoList.get(playPosition).setCurrentTime(0);
                    mSoundRecordAdapter.notifyItemChanged(playPosition);
                }else {//老师发音播放、
                    pauseTeacherVoice();
                }
                return false;
            }
        });
        ((PolyvVideoViewListenerEvent)videoView).setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
                if (playPosition >= 0){
                    interviewAnswerInfoList.get(playPosition).setPlayStatus(0);
                    mSoundRecordAdapter.notifyItemChanged(playPosition);
                }else {
                    pauseTeacherVoice();
                }
            }
        });
    }

    private void initViewData(){
        // When the tapped item already owns the player, a tap cycles it through idle, playing and
        // paused. Tapping another item makes that item the owner, resets every other item to idle
        // and plays its clip from the start.
        mSoundRecordAdapter = new SoundRecordAdapter(interviewAnswerInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions beyond the list, which can appear after the list was refilled.
                if (position >= interviewAnswerInfoList.size())
                    return;
                InterviewAnswerInfo interviewAnswerInfo = interviewAnswerInfoList.get(position);
                // Every tap on an answer clip resets the teacher controls and stops the ticker;
                // the branches below that continue playback restart it through playVid or the
                // hasMessages check.
                pauseTeacherVoice();
                if (playPosition == position){
                    switch (interviewAnswerInfo.getPlayStatus()){
                        // An owning item is idle again after its clip completed or failed, so its
                        // clip is reloaded from the start.
                        case 0://初始状态
                            playVid(interviewAnswerInfo.getVid());
                            interviewAnswerInfoList.get(position).setPlayStatus(1);
                            break;
                        case 1://播放状态
                            if (videoView != null){
                                videoView.pause();
                            }
                            interviewAnswerInfoList.get(position).setPlayStatus(2);
                            if (mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME))
                                mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
                            break;
                        case 2://暂停状态
                            if (videoView != null){
                                videoView.start();
                            }
                            interviewAnswerInfoList.get(position).setPlayStatus(1);
                            if (!mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME))
                                mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME,1000);
                            break;
                    }
                    mSoundRecordAdapter.notifyItemChanged(position);
                }else {
                    playPosition = position;
                    updateVoiceView();
                    playVid(interviewAnswerInfo.getVid());
                }
            }
        }, new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int position, int progress) {
                if (position >= interviewAnswerInfoList.size())
                    return;
                InterviewAnswerInfo interviewAnswerInfo = interviewAnswerInfoList.get(position);
                // Seeking only works on the item that owns the player. For any other item the
                // player switches to that item's clip from the start.
                if (playPosition == position){
                    switch (interviewAnswerInfo.getPlayStatus()){
                        // An idle item ignores the seek, since its clip is not loaded in the
                        // player.
                        case 0:
                            break;
                        case 1://播放状态
                        case 2://暂停状态
                            // For example, progress 25 on an item whose total time is 80000 ms
                            // seeks to 25*80000/100 = 20000 ms.
                            long pos = progress * interviewAnswerInfo.getTotalTime()/100;
                            LogUtils.LOGE("TAG", "pos--->"+pos);
                            videoView.seekTo(pos);
                            // A seek also resumes a paused item and marks it as playing.
                            videoView.start();
                            interviewAnswerInfo.setPlayStatus(1);
                            mSoundRecordAdapter.notifyItemChanged(position);
                            if (!mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME))
                                mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME,1000);
                            break;
                    }
                }else {
                    pauseTeacherVoice();
                    playPosition = position;
                    updateVoiceView();
                    playVid(interviewAnswerInfo.getVid());
                }
            }
        });
        rvUserAnswer.setLayoutManager(new FullyLinearLayoutManager(this));
        rvUserAnswer.setAdapter(mSoundRecordAdapter);
        // The correction button is shown once the list is set up; its label and colour are set
        // later from the detail response.
        btnCorrection.setVisibility(View.VISIBLE);
    }
    
    //获取详情
    private void getDetailRequest() {
        // The loading indicator is shown after the request is sent and hidden as soon as a
        // response arrives. Fields and views below change only when code is 0 and the data parses
        // to an InterviewInfo; otherwise the previous values stay.
        HttpApiClient mHttpApi = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        mHttpApi.sendNormalRequest(Request.Method.GET, Urls.getFaceManageByIdUrl(id),
                params, new HttpApiListener() {

                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        hideLoading();
                        if (response.optInt("code") == 0) {
                            if (data != null) {
                                InterviewInfo interviewInfo = InterviewHandler.getInterviewInfo(data);
                                if (interviewInfo != null) {
                                    tvInterviewTitle.setText("    题目:" + interviewInfo.getTitle());
                                    UserInfo userInfo = interviewInfo.getUserInfo();
                                    if (userInfo != null){
                                        tvUserName.setText(userInfo.getNickname());
                                    }
                                    answerText = interviewInfo.getAnswer_text();
                                    tvAnswerTime.setText(interviewInfo.getCreateTimeFmt());
                                    markVid = interviewInfo.getMarkVid();
                                    score = interviewInfo.getScore();
                                    tvAnswerCount.setText(interviewInfo.getExerciseTimes());
                                    interviewAnswerInfoList.clear();
                                    // Replacing the items does not reset playPosition or the
                                    // player.
                                    interviewAnswerInfoList.addAll(interviewInfo.getInterviewAnswerInfoList());
                                    mSoundRecordAdapter.notifyDataSetChanged();
                                    interviewStatus = interviewInfo.getStatus();
                                    String correctContent = interviewInfo.getCorrect_content();
                                    // The teacher clip row shows only when markVid is non-empty,
                                    // the correction text only when it is non-empty, and the
                                    // divider only when both are present.
                                    if (!TextUtils.isEmpty(markVid)){
                                        mTeacherVidLayout.setVisibility(View.VISIBLE);
                                    }else {
                                        mTeacherVidLayout.setVisibility(View.GONE);
                                    }
                                    if (!TextUtils.isEmpty(correctContent)){
                                        tvCorrectContent.setVisibility(View.VISIBLE);
                                        tvCorrectContent.setText(correctContent);
                                    }else {
                                        tvCorrectContent.setVisibility(View.GONE);
                                    }
                                    if (TextUtils.isEmpty(markVid) || TextUtils.isEmpty(correctContent)){
                                        line.setVisibility(View.GONE);
                                    }else {
                                        line.setVisibility(View.VISIBLE);
                                    }

                                    // Status "0" gets the first label and blue background with the
                                    // teacher area hidden. Any other status, including null, gets
                                    // the second label and red background with the teacher area
                                    // shown.
                                    if ("0".equals(interviewStatus)){
                                        btnCorrection.setText("点击批改");
                                        btnCorrection.setBackgroundColor(ContextCompat.getColor(InterviewDetailActivity.this,android.R.color.holo_blue_bright));
                                        mTeacherLayout.setVisibility(View.GONE);
                                    }else {
                                        btnCorrection.setText("点击修改");
                                        btnCorrection.setBackgroundColor(ContextCompat.getColor(InterviewDetailActivity.this,R.color.redA));
                                        mTeacherLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                });
        showLoading(this);
    }

    /**
     * 播放vid
     * @param vid vid地址
     */
    private void playVid(String vid){
        // An empty or null vid only shows a toast: the player keeps what it had and the ticker is
        // not started.
        if (TextUtils.isEmpty(vid)){
            ToastUtils.show(this,"播放链接错误,请联系管理员!");
            return;
        }
        // Releasing before setVid drops the previously loaded clip, which is how switching between
        // answer and teacher clips stops the earlier one.
        videoView.release();
        videoView.setVid(vid);
        videoView.start();
        if (!mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME))
            mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME,1000);
    }
    //更新列表信息
    private void updateVoiceView(){
        // Marks the owner at playPosition as playing and every other item as idle, all with
        // current time 0, then redraws the whole list. Callers set playPosition before calling.
        for (int i=0;i < interviewAnswerInfoList.size();i++){
            if (playPosition == i){
                interviewAnswerInfoList.get(i).setPlayStatus(1);
                interviewAnswerInfoList.get(i).setCurrentTime(0);
            }else{
                interviewAnswerInfoList.get(i).setPlayStatus(0);
                interviewAnswerInfoList.get(i).setCurrentTime(0);
            }
        }
        mSoundRecordAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the return from the correction screens started in
        // onViewClicked, so the detail and button state are fetched again then.
        getDetailRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused on leaving the screen, the ticker is stopped and a playing clip is
        // marked as paused.
        if (videoView != null){
            videoView.pause();
        }
        mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
        // Nothing restarts playback on resume; a later tap on the paused item or the teacher
        // button continues it.
        if (playPosition >= 0 && playPosition < interviewAnswerInfoList.size()
                && interviewAnswerInfoList.get(playPosition).getPlayStatus() == 1){
            interviewAnswerInfoList.get(playPosition).setPlayStatus(2);
            mSoundRecordAdapter.notifyItemChanged(playPosition);
        }else if (playPosition == -99 && playStatus == 1){
            playStatus = 2;
            ivPlay.setImageResource(R.drawable.ic_voice_play);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) clears every pending message, so no tick can reach
        // views after they are unbound below.
        if (mHandler != null){
            mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
            mHandler.removeCallbacksAndMessages(null);
        }

        if (videoView != null){
            videoView.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_correction,R.id.btn_invalid,R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                // Teacher clip button. From idle, it resets any answer item that owned the player
                // and plays markVid from 00:00. From playing it pauses, and from paused it
                // resumes.
                switch (playStatus){
                    case 0://初始状态
                        if (playPosition>=0 && playPosition < interviewAnswerInfoList.size()){
                            interviewAnswerInfoList.get(playPosition).setCurrentTime(0);
                            interviewAnswerInfoList.get(playPosition).setPlayStatus(0);
                            mSoundRecordAdapter.notifyItemChanged(playPosition);
                        }

                        tvCurrentTime.setText("00:00");
                        pbVoice.setProgress(0);
                        playVid(markVid);
                        playStatus = 1;
                        ivPlay.setImageResource(R.drawable.ic_voice_pasue);
                        break;
                    case 1://播放状态
                        if (videoView != null){
                            videoView.pause();
                            playStatus = 2;
                            ivPlay.setImageResource(R.drawable.ic_voice_play);
                        }
                        break;
                    case 2://暂停状态
                        if (videoView != null){
                            videoView.start();
                            playStatus = 1;
                            ivPlay.setImageResource(R.drawable.ic_voice_pasue);

                        }
                        break;
                }
                // Whichever branch ran, the teacher clip becomes the owner, so the ticker and
                // player listeners update the teacher controls from now on.
                playPosition = -99;
                break;
            case R.id.btn_invalid:
                DialogUtils.showSubmitDialog(this, "温馨提示",
                        "是否确认该回答为无效回答", "取消", "确定", new MyOnCallBackListener() {
                            @Override
                            public void onSubmit(String code) {
                                // Only dialog code "2" submits the mark; any other code closes
                                // without a request.
                                if ("2".equals(code)){
                                    // Passes this fixed vid with a score of "0" to onMarkSubmit.
                                    onMarkSubmit("e0adcc35284f2a10a815c7f6ab1208e0_e","0");
                                }
                            }
                        });
                break;
            case R.id.btn_correction:
                DialogUtils.showSubmitDialog(this, "温馨提示",
                        "请选择批改方式", "语音批改", "文字批改", new MyOnCallBackListener() {
                            @Override
                            public void onSubmit(String code) {
                                // Code "1" opens the voice correction screen. Any other code opens
                                // the text screen, which also receives score, answer text and the
                                // correction text currently shown.
                                if ("1".equals(code)) {//语音
                                    startActivity(new Intent(InterviewDetailActivity.this,TeacherCorrectionActivity.class)
                                            .putExtra("ID",id).putExtra("userName",tvUserName.getText().toString()));
                                }else {//文字
                                    startActivity(new Intent(InterviewDetailActivity.this, TextCorrectionActivity.class)
                                            .putExtra("ID",id).putExtra("userName",tvUserName.getText().toString())
                                            .putExtra("score",score).putExtra("answerText",answerText)
                                            .putExtra("correctContent",tvCorrectContent.getText().toString()));
                                }
                            }
                        });
                break;
        }
    }

    /**
     * 批改无效欲回答
     */
    private void onMarkSubmit(String vid,String score) {

        // Posts to the mark URL for this id, with status fixed at "2"; the vid and score come from
        // the caller.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("vid", vid);//老师录音的视频id
        params.put("score",score);
        params.put("status","2");

        CustomRequest jsonObjectRequest = new CustomRequest(
                Request.Method.POST,
                Urls.getInterviewMarkUrl(id),
                params ,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.LOGE("CustomRequest",response.toString());
                        hideLoading();
                        try {
                            // On code 0 a toast is shown and the screen closes; otherwise the
                            // server's message is shown. A missing key throws JSONException, which
                            // is only printed, and the screen stays open.
                            if (response.getInt("code") == 0){
                                ToastUtils.show(InterviewDetailActivity.this,"提交成功");
                                finish();
                            }else{
                                SysUtils.showError(response.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        SysUtils.showNetworkError();
                    }
                }
        );

        executeRequest(jsonObjectRequest);
        // The indicator is shown after the request is queued; both listeners hide it.
        showLoading(this,"数据上传中...");
    }

    /**
     * 暂停老师发音播放
     */
    private void pauseTeacherVoice(){
        // Resets only the teacher controls and playStatus and stops the ticker; it never calls
        // pause on the player.
        if (mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME))
            mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
        ivPlay.setImageResource(R.drawable.ic_voice_play);
        tvCurrentTime.setText("00:00");
        pbVoice.setProgress(0);
        playStatus = 0;
    }
}
