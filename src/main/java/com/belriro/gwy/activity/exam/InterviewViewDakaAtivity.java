/*
 * Shows one interview check-in activity, identified by the "ID" intent extra: its title,
 * completion count, task status, an optional video, a question list and a user ranking. Each
 * onResume sends two independent requests, one for the activity details and one for the ranking,
 * so the screen reloads every time the user returns to it. The details response stores mDakaInfo,
 * which later gates item clicks and the start-task button. Starting the task sends another request
 * and then reloads the details. While a task is in progress, a countdown runs and reloads the
 * details when it ends. The player and the timer are released in onDestroy.
 */
package com.belriro.gwy.activity.exam;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.AliyunVodUtils;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.source.VidAuth;
import com.sdd.jss.swiperecyclerviewlib.widget.DefaultItemDecoration;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.DakaInfo;
import com.belriro.entity.IntroduceItemInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.DakaExamAdapter;
import com.belriro.gwy.adapter.DakaRankingAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.DialogUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.Urls;
import com.belriro.util.video.VideoUtils;
import com.belriro.view.FullyLinearLayoutManager;
import com.belriro.view.RoundAngleFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewViewDakaAtivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @BindView(R.id.fl_video)
    RoundAngleFrameLayout mVideoLayout;

    @BindView(R.id.tv_interview_title)
    TextView tvInterviewTitle;

    @BindView(R.id.tv_interview_desc)
    TextView tvInterviewDesc;

    @BindView(R.id.tv_number)
    TextView tvNumber;

    @BindView(R.id.tv_start_task)
    TextView tvStartTask;

    @BindView(R.id.iv_sjt)
    ImageView ivSjt;

    @BindView(R.id.rv_exam)
    RecyclerView rvExam;
    @BindView(R.id.ll_exam)
    LinearLayout llExam;

    @BindView(R.id.rv_ranking)
    RecyclerView rvRanking;
    @BindView(R.id.ll_ranking)
    LinearLayout llRanking;

    @BindView(R.id.tv_countDown)
    TextView mCountDownTv;
    private DakaExamAdapter mDakaExamAdapter;
    /**
     * Given to the question adapter and changed only in place, so a notifyDataSetChanged call is
     * enough to show new items. The same list is also sent as an Intent extra.
     */
    private List<IntroduceItemInfo> dakaItemInfoList = new ArrayList<>();

    /**
     * Shared with the ranking adapter in the same way; it is cleared and refilled on each ranking
     * response.
     */
    private List<UserInfo> userInfoList = new ArrayList<>();
    private DakaRankingAdapter mDakaRankingAdapter;

    private AliyunVodPlayerView mAliyunVodPlayerView;

    private Unbinder mUnbinder;
    /**
     * Stays null until the first details response arrives, so every click path checks it before
     * reading.
     */
    private DakaInfo mDakaInfo;
    /**
     * At most one countdown is active at a time; a new one replaces the old on each in-progress
     * refresh.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_daka);
        // Binding must come before initView, because initView uses rvExam and rvRanking right
        // away.
        mUnbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        rvExam.setLayoutManager(new FullyLinearLayoutManager(this));
        rvExam.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.grayC)));
        mDakaExamAdapter = new DakaExamAdapter(dakaItemInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Questions open only while the task is in progress (status 1); in any other
                // state, or before the details load, taps do nothing.
                if (mDakaInfo == null || mDakaInfo.getMy_active_status() != 1) {
                    return;
                }
                // The whole list goes over together with the tapped position, so the next screen
                // can move between questions; the cast relies on the backing ArrayList being
                // Serializable.
                startActivity(new Intent(InterviewViewDakaAtivity.this, InterviewTimuActivity.class)
                        .putExtra("items", (Serializable) dakaItemInfoList)
                        .putExtra("position", position)
                        .putExtra("active_id", mDakaInfo.getId()));
            }
        });
        rvExam.setAdapter(mDakaExamAdapter);

        rvRanking.setLayoutManager(new FullyLinearLayoutManager(this));
        mDakaRankingAdapter = new DakaRankingAdapter(userInfoList);
        rvRanking.setAdapter(mDakaRankingAdapter);
    }

    private void initData() {
        initVideo();
    }

    public void initVideo() {
        // The player is created before any video id is known; it gets its source later, in
        // getVideoAuth.
        mAliyunVodPlayerView = new AliyunVodPlayerView(this);
        AliyunVodUtils utils = new AliyunVodUtils(mAliyunVodPlayerView, this, mVideoLayout);
        utils.initVideoPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so status and ranking are current after the user
        // comes back from a question screen.
        getRequestData();
        getFaceviewActiveUser();
    }

    private void getRequestData() {

        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        // If the extra is absent, a null id is sent.
        params.put("id", getIntent().getStringExtra("ID"));

        client.sendNormalRequest(1, Urls.getFaceviewActive(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject jsonObjData) throws JSONException {

                // The response handler hides the loading shown after the request was sent.
                hideLoading();
                mDakaInfo = InterviewHandler.getDakaInfo(jsonObjData);
                // Hidden by default; only the in-progress branch shows the countdown again.
                mCountDownTv.setVisibility(View.GONE);
                if (mDakaInfo != null) {
                    tvInterviewTitle.setText(mDakaInfo.getTitle());
                    tvNumber.setText(mDakaInfo.getFinish_num() + "人完成");
                    // While the activity is closed, the exam and ranking sections are hidden and
                    // ivSjt is shown instead; tapping it goes to the same start-task path as
                    // tvStartTask.
                    if (mDakaInfo.getIs_open() == 0) {
                        llExam.setVisibility(View.GONE);
                        llRanking.setVisibility(View.GONE);
                        ivSjt.setVisibility(View.VISIBLE);
                    } else {
                        llExam.setVisibility(View.VISIBLE);
                        if (!userInfoList.isEmpty()) {
                            llRanking.setVisibility(View.VISIBLE);
                        }
                        ivSjt.setVisibility(View.GONE);
                        // Status 0 offers to start, 1 is running with a countdown, and 2 and 3 are
                        // end states; any other value leaves the button text unchanged.
                        switch (mDakaInfo.getMy_active_status()) {
                            case 0:
                                tvStartTask.setText("开启任务");
                                break;
                            case 1:
                                tvStartTask.setText("任务进行中");

                                // Used as milliseconds left, since CountDownTimer takes
                                // milliseconds. For example, 90000 gives one tick per second and a
                                // reload after about 90 s, while 500 is cut to 0, so the timer
                                // finishes at once and the details reload.
                                long times = mDakaInfo.getActive_expire_time();
                                if (times < 1000) {
                                    times = 0;
                                }
                                // stop a countdown left over from an earlier refresh
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timer = new CountDownTimer(times, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // The view field is cleared by unbind, so the tick checks
                                        // for null before writing to it.
                                        if (mCountDownTv != null) {
                                            mCountDownTv.setText("倒计时：" + StringUtils.getCountDownText(millisUntilFinished));
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Reloading re-reads the status: a task that has expired
                                        // leaves state 1, and one still running starts a fresh
                                        // timer.
                                        getRequestData();
                                    }
                                };
                                mCountDownTv.setVisibility(View.VISIBLE);
                                timer.start();
                                break;
                            case 2:
                                tvStartTask.setText("任务失败");
                                break;
                            case 3:
                                tvStartTask.setText("任务完成");
                                break;
                        }
                    }
                    String vid = mDakaInfo.getShowVid();
                    // With no video id, the video area is hidden; otherwise a play auth is
                    // requested for that id.
                    if (TextUtils.isEmpty(vid)) {
                        mVideoLayout.setVisibility(View.GONE);
                    } else {
                        mVideoLayout.setVisibility(View.VISIBLE);
                        getVideoAuth(vid);
                    }
                    // Replaced in place rather than swapped for a new list, because the adapter
                    // holds this exact instance.
                    dakaItemInfoList.clear();
                    dakaItemInfoList.addAll(mDakaInfo.getItemInfos());
                    mDakaExamAdapter.notifyDataSetChanged();
                }
            }
        });
        showLoading(this);
    }

    private void getFaceviewActiveUser() {

        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("ID"));

        client.sendNormalRequest(1, Urls.getFaceviewActiveUser(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject jsonObjData) throws JSONException {

                userInfoList.clear();
                userInfoList.addAll(InterviewHandler.getUserInfoList(jsonObjData));
                // The ranking is shown only when it has entries and the activity is not known to be
                // closed; this handler never hides it.
                if (!userInfoList.isEmpty() && (mDakaInfo == null || mDakaInfo.getIs_open() != 0)) {
                    llRanking.setVisibility(View.VISIBLE);
                }
                mDakaRankingAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts the task on the server. The response body is ignored and the details are reloaded, so
     * the new status and countdown come from that fetch.
     */
    private void getOpenactive() {

        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("ID"));

        client.sendNormalRequest(1, Urls.getOpenactive(), params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject jsonObjData) throws JSONException {

                hideLoading();
                getRequestData();
            }
        });
        showLoading(this);
    }

    /**
     * One handler serves five views; the binding class routes all of their clicks here.
     */
    @OnClick({R.id.iv_back, R.id.tv_notice, R.id.tv_zhujiao, R.id.tv_start_task, R.id.iv_sjt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_notice:
                if (mDakaInfo != null) {
                    DialogUtils.showHtmlTipsDialog(this, mDakaInfo.getDesc());
                }
                break;
            case R.id.tv_zhujiao:
                if (mDakaInfo != null && !TextUtils.isEmpty(mDakaInfo.getWx())) {
                    DialogUtils.showCopyWxDialog(this, "", "", mDakaInfo.getWx());
                }
                break;
            case R.id.tv_start_task:
            case R.id.iv_sjt:
                // The task can be started only from status 0; both the button and ivSjt land here.
                if (mDakaInfo != null && mDakaInfo.getMy_active_status() == 0) {
                    getOpenactive();
                }
                break;
        }
    }

    private void getVideoAuth(final String vid) {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("vid", vid);
        client.sendNormalRequest(Urls.getTimuAliyunPlayauthUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject jsonObjData) throws JSONException {
                // A non-zero code leaves the player without a source, so nothing plays.
                if (jsonObject.getInt("code") != 0) {
                    return;
                }
                // optString gives an empty string when the key is missing, not an exception.
                String playauth = jsonObjData.optString("playauth");
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setAuthInfo(getVidAuth(playauth, vid));
                }
            }
        });
    }

    /**
     * Builds the player source from the video id, the player's global region setting and the play
     * auth from the server.
     */
    private VidAuth getVidAuth(String playauth, String vid) {
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setRegion(GlobalPlayerConfig.mRegion);
        vidAuth.setPlayAuth(playauth);
        return vidAuth;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes the player view for the new orientation; this method is called only if the
        // activity handles configuration changes itself.
        VideoUtils.updatePlayerViewMode(this, mAliyunVodPlayerView, mVideoLayout);
    }

    @Override
    public void onDestroy() {
        // The player and the timer are released before super and unbind, so no countdown callback
        // runs after the views are cleared.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
