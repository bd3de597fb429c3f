/*
 * Shows one practice set as a 16:9 video header with a cover image, title and intro, above a list
 * of papers. Each onResume posts scid to the paper-list endpoint, refills the shared paperInfoList
 * in place, notifies the adapter and stores the set's video id in vid. Tapping a paper with
 * is_lock 1 fetches its detail and opens ExerciseDoActivity, and with is_lock 2 opens
 * ExerciseResultActivity. The play icon gives vid to the player only before its first prepare.
 * isPrepared gates the control-bar taps, and mHandler, on the main looper, shows or hides that
 * bar, including a delayed hide after 3 seconds.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseInfo;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.PaperInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.adapter.PaperAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseDetailActivity extends NewBaseActivity {

    /**
     * Message codes switched on in mHandler.handleMessage, so the two values must stay distinct.
     */
    private static final int HIDE_VIDEO_CONTROL = 1;//隐藏视频控制条
    private static final int SHOW_VIDEO_CONTROL = 2;//显示视频控制条

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.videoView)
    PolyvVideoView mPolyvVideoView;
    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.rl_video)
    RelativeLayout mVideoLayout;
    @BindView(R.id.iv_cover)
    ImageView mCoverIv;
    @BindView(R.id.iv_play)
    ImageView mPlayIv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;

    /**
     * Set true only by the prepared listener and never reset here. Until then, tapping play first
     * assigns vid and shows the progress bar, and taps on the control area are ignored.
     */
    private boolean isPrepared;
    /**
     * Video id from the latest paper-list response; if it is empty the play icon is hidden.
     */
    private String vid;
    private PaperAdapter mPaperAdapter;
    private String scid;//练习id
    /**
     * The same list instance is handed to PaperAdapter, so responses must clear and refill it
     * rather than assign a new list, or the adapter keeps showing the old rows.
     */
    private List<PaperInfo> paperInfoList = new ArrayList<>(15);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_detail);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        ButterKnife.bind(this);
        // initViewData creates mPaperAdapter, which the list response callback uses; it runs here,
        // before onResume sends the first request.
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        // A missing extra gives 0, which is sent to the server as the string "0".
        scid = String.valueOf(getIntent().getIntExtra("scid", 0));
    }

    private void initViewData() {
        // Sizes the spacer to the status bar height so the video block, placed below it, is not
        // covered by the status bar.
        viewStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));
        int screenWidth = APPUtils.getScreenWidth(this);
        // Height is width * 9 / 16 in integer math; for example, a 1080 px screen gives 607 px,
        // because 607.5 is truncated.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.view_statusBar);
        mVideoLayout.setLayoutParams(layoutParams);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPaperAdapter = new PaperAdapter(paperInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PaperInfo paperInfo = paperInfoList.get(pos);
                int isLock = paperInfo.getIs_lock();
                // is_lock 1 loads the paper to answer it, and 2 opens its result. Any other value
                // does nothing on tap.
                if (isLock == 1) {

                    getPaperDetail(paperInfoList.get(pos).getId());
                } else if (isLock == 2) {//已完成，看结果

                    Bundle bundle = new Bundle();
                    bundle.putInt("exerciseId", paperInfo.getEid());
                    bundle.putString("fromType", "99");
                    bundle.putInt("type", 3);
                    bundle.putInt("paperId", paperInfo.getId());
                    // ExerciseResultActivity receives the exercise id, paper id, fromType "99" and
                    // type 3.
                    SysUtils.startAct(ExerciseDetailActivity.this, new ExerciseResultActivity(), bundle);
                }

            }
        });
        mRecyclerView.setAdapter(mPaperAdapter);

        //初始化播放器
        mPolyvVideoView.setAspectRatio(1);
        mPolyvVideoView.setOpenPreload(true, 2);
        mPolyvVideoView.setAutoContinue(true);


        mPolyvVideoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
                LogUtil.e("TAG", "PolyvVideoView status =" + status);
            }
        });

        ((PolyvVideoViewListenerEvent) mPolyvVideoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // Marks the player ready and drops the cover and spinner once the video can play.
                isPrepared = true;
                mCoverIv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mPolyvVideoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int errorReason) {
                // On a load error the control bar comes back and the icon returns to its play
                // state, so the user can tap again.
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                mProgressBar.setVisibility(View.GONE);
                mPlayIv.setSelected(false);
                ToastUtils.show(ExerciseDetailActivity.this,"视频加载失败,稍后重试");
                return false;
            }
        });

        ((PolyvVideoViewListenerEvent) mPolyvVideoView).setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                // At the end of playback the bar is shown again and the icon reset, so the next
                // tap restarts through playOrPause.
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                mPlayIv.setSelected(false);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including returning from the screens opened here, so the
        // is_lock values shown are the server's latest.
        loadData();
    }


    private void loadData() {
        getPaperListRequest();
    }

    private void getPaperListRequest() {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("scid", scid);
        apiClient.sendNormalRequest(Request.Method.POST, Urls.getZxlxPaperListUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject request, JSONObject result) throws JSONException {
                // The status code is read from request and the payload from result. A non-zero
                // code or a null exerciseInfo leaves the list, texts and video views unchanged.
                int code = request.getInt("code");
                if (code == 0) {

                    ExerciseInfo exerciseInfo = ExerciseHandler.getExerciseInfo(result);
                    if (exerciseInfo != null) {
                        paperInfoList.clear();
                        paperInfoList.addAll(exerciseInfo.getPaperInfoList());
                        mPaperAdapter.notifyDataSetChanged();

                        tvDesc.setText(exerciseInfo.getIntro());
                        tvTitle.setText(exerciseInfo.getTitle());

                        VideoInfo videoInfo = exerciseInfo.getVideoInfo();
                        if (videoInfo != null) {
                            vid = videoInfo.getVid();

                            // The cover is always shown with a drawable fallback, and the play
                            // icon appears only when vid is non-empty.
                            mCoverIv.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoad(ExerciseDetailActivity.this, videoInfo.getImage(), mCoverIv, R.drawable.background_exercise_detail);
                            if (TextUtils.isEmpty(vid)) {
                                mPlayIv.setVisibility(View.GONE);
                            } else {
                                mPlayIv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With no video info, the static drawable stands in for the cover and
                            // play is hidden.
                            mPlayIv.setVisibility(View.GONE);
                            mCoverIv.setVisibility(View.VISIBLE);
                            mCoverIv.setImageResource(R.drawable.background_exercise_detail);

                        }
                    }
                }

            }
        });
    }

    private void getPaperDetail(int paperId) {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("paperId", paperId);
        // GET request with paperId both in the URL and in params.
        apiClient.sendNormalRequest(Request.Method.GET, Urls.getZhentiListUrl(paperId), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject request, JSONObject result) throws JSONException {
                // The loading indicator is hidden before the code is checked, so it also clears
                // when the server returns an error code.
                hideLoading();
                int code = request.getInt("code");
                if (code == 0) {
                    Exercise exercise = Exercise.fromJsonObject(result.getJSONObject("exercise"));
                    ExerciseUtils.goToExercise(ExerciseDetailActivity.this, exercise, new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                            // Packs the exercise, its question list, nextdo true and nextpos from
                            // exercise.getPosition() for ExerciseDoActivity.
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putInt("type", 3);
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", timus);
                            bundle.putBoolean("nextdo", true);
                            bundle.putInt("nextpos", exercise.getPosition());
                            SysUtils.startAct(ExerciseDetailActivity.this, new ExerciseDoActivity(), bundle);
                        }
                    });
                }
            }
        });
        // Shown after the request is queued; the response callback above hides it.
        showLoading(this);
    }

    private void initEvent() {

    }

    @OnClick({R.id.iv_back, R.id.iv_play, R.id.rl_video_control, R.id.emptyView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                // The vid is assigned only before the first prepare. After that, taps just toggle
                // play and pause on the loaded video.
                if (!isPrepared) {
                    mPolyvVideoView.setVid(vid);
                }
                playOrPause();
                break;
            case R.id.rl_video_control:
                // Tapping the visible bar hides it at once, cancelling any pending delayed hide
                // first so it cannot fire later.
                if (isPrepared){
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)){
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                }
                break;

            case R.id.emptyView:
                // Shows the bar and restarts a 3000 ms auto-hide. Removing the pending hide first
                // means repeated taps extend the window instead of stacking hides.
                if (isPrepared){
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);

                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)){
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    }
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL,3000);
                }
                break;

        }
    }

    /**
     * Bound to the main looper so visibility changes run on the UI thread whichever thread posts
     * them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.GONE);
                    break;
                case SHOW_VIDEO_CONTROL:
                    rlVideoControl.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    private void playOrPause() {
        if (mPolyvVideoView != null) {
            if (mPolyvVideoView.isPlaying()) {
               mPolyvVideoView.pause();
                // Cancels any pending auto-hide so the bar stays visible while paused.
                mHandler.removeMessages(HIDE_VIDEO_CONTROL);

                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                mPlayIv.setSelected(false);

            } else {
                // Starting hides the bar and marks the icon selected. The spinner shows only
                // before the first prepare, and the prepared listener hides it.
                mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                mPlayIv.setSelected(true);
                if (!isPrepared) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mPolyvVideoView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the screen leaves the foreground and resets the icon. isPrepared stays true,
        // so the next tap resumes without setting vid again.
        mPolyvVideoView.pause();
        mPlayIv.setSelected(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        mPolyvVideoView.destroy();
    }
}
