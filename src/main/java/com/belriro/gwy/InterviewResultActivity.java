/*
 * Shows the graded result of one interview exercise and plays its audio clips through a single
 * PolyvVideoView. onCreate binds the views, reads the exercise id and type from the Intent,
 * attaches the player's error and completion listeners, then requests the exercise detail. The
 * response fills in the score, names, times, teacher comment, answer list and banner. The answer
 * rows and the teacher's clip share the one player. playPosition records which of them owns it,
 * and the self-repeating mHandler tick reads it each second to refresh either that row or the
 * teacher progress bar.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.News;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.adapter.VoiceAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.DialogUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.TimeZoneUtil;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.FullyLinearLayoutManager;
import com.belriro.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewResultActivity extends NewBaseActivity {

    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_answer_time)
    TextView tvAnswerTime;
    @BindView(R.id.tv_correction_time)
    TextView tvCorrectionTime;
    @BindView(R.id.tv_answer_user)
    TextView tvAnswerUser;
    @BindView(R.id.tv_correction_teacher)
    TextView tvCorrectionTeacher;
    @BindView(R.id.rv_my_answer)
    RecyclerView rvMyAnswer;
    @BindView(R.id.pb_voice)
    ProgressBar pbVoice;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_video_time)
    TextView tvVideoTime;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ll_teacher_vid)
    LinearLayout llTeacherVidLayout;
    @BindView(R.id.tv_correct_content)
    TextView tvCorrectContent;
    @BindView(R.id.btn_again)
    Button btnAgain;
    @BindView(R.id.iv_banner)
    RoundAngleImageView bannerIv;
    @BindView(R.id.line)
    View line;
    /**
     * Returned by ButterKnife.bind; onDestroy calls unbind on it, which nulls the view fields.
     */
    private Unbinder unbinder;
    /**
     * Polyv vid of the teacher's marking clip. When it is empty the teacher player row is hidden
     * and playVid only shows an error toast.
     */
    private String markVid;
    private VoiceAdapter mVoiceAdapter;
    /**
     * Backing list shared with mVoiceAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private List<InterviewAnswerInfo> interviewAnswerInfoList = new ArrayList<>();
    /**
     * Banner item from the response; tapping the banner passes it to SysUtils.newsClick.
     */
    private News news;
    private String exerciseId;
    /**
     * The value "mock" hides the retry button.
     */
    private String type;
    private int playStatus;//语音播放状态 0:未播放1:播放2:暂停
    /**
     * Which source owns videoView: a row index in interviewAnswerInfoList, -1 before anything has
     * played, or -99 once the teacher play button has been used. The tick, completion and error
     * handlers all branch on it.
     */
    private int playPosition = -1;
    /**
     * Created in initData and reused for every clip; playVid releases it before loading a new vid.
     */
    PolyvVideoView videoView;

    /**
     * Message id of the one-second progress tick.
     */
    private static final int UPDATE_CURRENT_PLAY_TIME = 1;
    /**
     * Set from the detail response and passed as the ID extra when the user confirms a retry, so
     * it stays null until the response has been parsed.
     */
    private String paperId;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_CURRENT_PLAY_TIME) {
                if (videoView != null) {
                    // Row owner: the position and duration are stored in the row, and only that
                    // row is redrawn so the adapter can render the new times.
                    if (playPosition >= 0 && playPosition < interviewAnswerInfoList.size()) {
                        interviewAnswerInfoList.get(playPosition).setCurrentTime(videoView.getCurrentPosition());
                        interviewAnswerInfoList.get(playPosition).setTotalTime(videoView.getDuration());
                        mVoiceAdapter.notifyItemChanged(playPosition);
                    } else if (playPosition == -99) {
                        // The duration check avoids dividing by zero before the clip length is
                        // known. For example, position 30000 ms of 120000 ms gives progress
                        // 30000*100/120000 = 25, and 30 and 120 seconds are passed to
                        // secondToTime.
                        if (videoView.getDuration() > 0) {
                            pbVoice.setProgress(videoView.getCurrentPosition() * 100 / videoView.getDuration());
                            tvCurrentTime.setText(TimeZoneUtil.secondToTime(videoView.getCurrentPosition() / 1000));
                            tvVideoTime.setText(TimeZoneUtil.secondToTime(videoView.getDuration() / 1000));
                        }
                    }
                }
                // Re-posted even when no owner matches, so the tick keeps going until it is
                // explicitly removed.
                mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_result);
        // 初始化沉浸式
        ImmersionBar.with(this)
                .navigationBarColor(R.color.black)
                .statusBarDarkFont(true)
                .init();
        unbinder = ButterKnife.bind(this);
        initData();
        initViews();
        initEvent();
        initViewData();
    }

    private void initData() {
        // ID is the exercise id used in the detail URL; TYPE controls whether the retry button is
        // shown.
        exerciseId = getIntent().getStringExtra("ID");
        type = getIntent().getStringExtra("TYPE");
        videoView = new PolyvVideoView(this);
    }

    private void initViews() {
        if ("mock".equals(type)) {
            btnAgain.setVisibility(View.GONE);
        }
    }


    private void initEvent() {
        // On a playback error the tick stops. A row owner is reset to not played at time 0;
        // otherwise the teacher controls go back to idle.
        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int what) {
                mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
                if (playPosition >= 0) {
                    interviewAnswerInfoList.get(playPosition).setPlayStatus(0);
                    interviewAnswerInfoList.get(playPosition).setCurrentTime(0);
                    mVoiceAdapter.notifyItemChanged(playPosition);
                } else {
                    pauseTeacherVoice();
                }
                return false;
            }
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
                if (playPosition >= 0) {
                    interviewAnswerInfoList.get(playPosition).setPlayStatus(0);
                    mVoiceAdapter.notifyItemChanged(playPosition);
                } else {
                    pauseTeacherVoice();
                }

            }
        });
    }

    /**
     * Sends the detail request first and builds the adapter afterwards. The response handler calls
     * mVoiceAdapter, so it relies on the adapter already being assigned by the time the response
     * is delivered.
     */
    private void initViewData() {
        HttpApiClient mHttpApiClient = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        mHttpApiClient.sendNormalRequest(0, Urls.getInterviewDetailByIdUrl(exerciseId), params,
                new HttpApiListener() {
                    @Override
                    public void handleResponse(JSONObject jsonobject, JSONObject data) throws JSONException {
                        // The screen is updated only when code is 0, data is non-null and an
                        // InterviewInfo can be parsed; any other response leaves the views as laid
                        // out.
                        int code = jsonobject.optInt("code");
                        if (code == 0) {
                            if (data != null) {
                                InterviewInfo interviewInfo = InterviewHandler.getInterviewInfo(data);
                                if (interviewInfo != null) {
                                    paperId = interviewInfo.getPaperId();

                                    //填充试卷
                                    tvAnswerTime.setText(interviewInfo.getCreateTimeFmt());
                                    tvCorrectionTime.setText(interviewInfo.getMarkTimeFmt());
                                    tvScore.setText(interviewInfo.getScore());
                                    UserInfo userInfo = interviewInfo.getUserInfo();
                                    UserInfo marker = interviewInfo.getMarker();
                                    if (userInfo != null) {
                                        tvAnswerUser.setText(userInfo.getNickname());
                                    }
                                    if (marker != null) {
                                        tvCorrectionTeacher.setText(marker.getNickname());
                                    }
                                    markVid = interviewInfo.getMarkVid();
                                    String correctContent = interviewInfo.getCorrect_content();
                                    if (!TextUtils.isEmpty(markVid)) {
                                        llTeacherVidLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        llTeacherVidLayout.setVisibility(View.GONE);
                                    }
                                    tvCorrectContent.setText(correctContent);

                                    // The divider between the teacher clip and the written comment
                                    // appears only when both exist.
                                    if (!TextUtils.isEmpty(markVid) && !TextUtils.isEmpty(correctContent)) {
                                        line.setVisibility(View.VISIBLE);
                                    } else {
                                        line.setVisibility(View.GONE);
                                    }

                                    //获取语音信息
                                    interviewAnswerInfoList.clear();
                                    interviewAnswerInfoList.addAll(interviewInfo.getInterviewAnswerInfoList());
                                    mVoiceAdapter.notifyDataSetChanged();

                                    news = interviewInfo.getNews();
                                    // The banner is shown only when the news item has a picture
                                    // URL, and a placeholder drawable is used while the image
                                    // loads.
                                    if (news != null && !TextUtils.isEmpty(news.getPic_url())) {
                                        bannerIv.setVisibility(View.VISIBLE);
                                        GlideLoadUtils.getInstance().glideLoad(InterviewResultActivity.this, news.getPic_url(), bannerIv, R.drawable.placeholder_default);
                                    } else {
                                        bannerIv.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
        mVoiceAdapter = new VoiceAdapter(interviewAnswerInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Ignores positions past the end of the list.
                if (position >= interviewAnswerInfoList.size()) return;
                InterviewAnswerInfo interviewAnswerInfo = interviewAnswerInfoList.get(position);
                // Any row click first stops the tick and resets the teacher controls and
                // playStatus to 0. It does not pause the player itself; the row logic below then
                // restarts, pauses or replaces the clip.
                pauseTeacherVoice();
                // Tapping the same row again cycles its status: 0 reloads the clip from the start
                // via playVid, 1 pauses it and 2 resumes it and restarts the tick. Tapping any
                // other row takes over the player: that row becomes playPosition, all rows are
                // reset with only it marked playing, and its vid is loaded.
                if (playPosition == position) {
                    switch (interviewAnswerInfo.getPlayStatus()) {
                        case 0: //播放
                            playVid(interviewAnswerInfo.getVid());
                            interviewAnswerInfoList.get(position).setPlayStatus(1);
                            break;
                        case 1: //暂停
                            if (videoView != null) {
                                videoView.pause();
                            }
                            interviewAnswerInfoList.get(position).setPlayStatus(2);
                            if (mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
                                mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
                            }
                            break;
                        case 2:  //继续播放
                            if (videoView != null) {
                                videoView.start();
                            }
                            interviewAnswerInfoList.get(position).setPlayStatus(1);
                            if (!mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
                                mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME, 1000);
                            }
                            break;
                    }
                    mVoiceAdapter.notifyItemChanged(position);
                } else {
                    //播放下一段
                    playPosition = position;
                    updateVoiceView();
                    playVid(interviewAnswerInfo.getVid());
                }
            }
        });
        rvMyAnswer.setLayoutManager(new FullyLinearLayoutManager(InterviewResultActivity.this));
        rvMyAnswer.setAdapter(mVoiceAdapter);
    }

    /**
     * An empty vid only shows a toast and leaves the player and row states as they were. Otherwise
     * the previous clip is released before the new vid is set and started. The tick is scheduled
     * only if none is pending, so at most one tick chain runs.
     */
    private void playVid(String vid) {
        if (TextUtils.isEmpty(vid)) {
            ToastUtils.show(this, "播放链接错误,请联系管理员!");
        } else {
            videoView.release();
            videoView.setVid(vid);
            videoView.start();
            if (!mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
                mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_PLAY_TIME, 1000);
            }
        }
    }


    /**
     * Marks the row at playPosition as playing and every other row as not played, resets all
     * current times to 0, then redraws the whole list.
     */
    private void updateVoiceView() {
        for (int i = 0; i < interviewAnswerInfoList.size(); i++) {
            if (playPosition == i) {
                interviewAnswerInfoList.get(i).setPlayStatus(1);
                interviewAnswerInfoList.get(i).setCurrentTime(0);
            } else {
                interviewAnswerInfoList.get(i).setPlayStatus(0);
                interviewAnswerInfoList.get(i).setCurrentTime(0);
            }
        }
        mVoiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            //移除定时器
            mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_qq, R.id.btn_again, R.id.iv_banner, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_banner: //跳转
                if (news != null) {
                    SysUtils.newsClick(InterviewResultActivity.this, news);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_qq:
                DialogUtils.showCopyQQDialog(this);
                break;
            case R.id.btn_again:
                DialogUtils.showSubmitDialog(this, "确认重新练习？", "重新练习将失去原来练习的数据,包括得分,老师点评,自己的答题内容.", "容朕三思", "确认重练", new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String action) {
                        // Only action "2" opens the practice screen. It passes paperId and
                        // forwards the INDEX extra from this Intent, then finishes this screen.
                        if ("2".equals(action)) {
                            startActivity(new Intent(InterviewResultActivity.this, InterviewSimulationActivity.class).putExtra("ID", paperId).putExtra("INDEX", getIntent().getStringExtra("INDEX")));
                            finish();
                        }
                    }
                });
                break;
            case R.id.iv_play:
                // The teacher clip is driven by playStatus. 0 resets any row that owned the
                // player, clears the teacher progress and plays markVid from the start; 1 pauses;
                // 2 resumes.
                switch (playStatus) {
                    case 0:
                        if (playPosition >= 0 && playPosition < interviewAnswerInfoList.size()) {
                            interviewAnswerInfoList.get(playPosition).setCurrentTime(0);
                            interviewAnswerInfoList.get(playPosition).setPlayStatus(0);
                            mVoiceAdapter.notifyItemChanged(playPosition);
                        }
                        tvCurrentTime.setText("00:00");
                        pbVoice.setProgress(0);
                        playVid(markVid);
                        playStatus = 1;
                        ivPlay.setImageResource(R.drawable.ic_voice_pasue);
                        break;
                    case 1:
                        //播放中
                        if (videoView != null) {
                            videoView.pause();
                            playStatus = 2;
                            ivPlay.setImageResource(R.drawable.ic_voice_play);
                        }
                        break;
                    case 2:
                        //暂停
                        if (videoView != null) {
                            videoView.start();
                            playStatus = 1;
                            ivPlay.setImageResource(R.drawable.ic_voice_pasue);
                        }
                        break;
                }
                // Set after every branch, so from now on the tick and completion handlers treat
                // the teacher clip as the owner.
                playPosition = -99;
                break;
        }
    }

    /**
     * Resets only the teacher controls and sets playStatus to 0, then stops the tick. The player
     * keeps its state, so callers pause or replace the clip themselves.
     */
    private void pauseTeacherVoice() {
        if (mHandler.hasMessages(UPDATE_CURRENT_PLAY_TIME)) {
            mHandler.removeMessages(UPDATE_CURRENT_PLAY_TIME);
        }
        ivPlay.setImageResource(R.drawable.ic_voice_play);
        tvCurrentTime.setText("00:00");
        pbVoice.setProgress(0);
        playStatus = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }


}
