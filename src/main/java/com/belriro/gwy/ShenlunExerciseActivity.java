/*
 * Runs a screen with a 16:9 video header above a list of exercise rows. initData fills the shared
 * list with 20 empty ShenlunExerciseInfo placeholders before initViewData hands that list to the
 * adapter and sets up the PolyvVideoView listeners. getPaperListRequest fills the title,
 * description, cover and vid from the server, and the play button then loads vid into the player
 * the first time. isPrepared, set by the prepared listener, decides whether later taps reload the
 * video and whether the overlay controls react. The overlay rlVideoControl is shown or hidden only
 * through mHandler messages, which lets a tap schedule a delayed hide that a later tap can cancel.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.Intent;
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
import butterknife.Unbinder;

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
import com.belriro.entity.ShenlunExerciseInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.adapter.ShenlunExerciseAdapter;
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

public class ShenlunExerciseActivity extends NewBaseActivity {

    /**
     * Message codes for mHandler: HIDE_VIDEO_CONTROL hides rlVideoControl and SHOW_VIDEO_CONTROL
     * shows it. Any other what value falls through the switch and is ignored.
     */
    private static final int HIDE_VIDEO_CONTROL = 1;
    private static final int SHOW_VIDEO_CONTROL = 2;

    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.videoView)
    PolyvVideoView mPolyvVideoView;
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
     * The same list object is passed to ShenlunExerciseAdapter, so the adapter reads its rows from
     * here. The initial capacity is 15, but initData adds 20 items, so the list grows past it.
     */
    private List<ShenlunExerciseInfo> exerciseInfoList = new ArrayList<>(15);
    private Unbinder unbinder;
    private ShenlunExerciseAdapter mAdapter;
    /**
     * Read from the "scid" intent extra and sent as the only parameter of the paper-list request.
     * It is null if the extra is absent.
     */
    private String scid;
    /**
     * Set to true only by the prepared listener and never reset in this class. Until it is true, a
     * tap on play calls setVid again, and taps on the overlay or emptyView do nothing.
     */
    private boolean isPrepared;
    /**
     * Comes from the VideoInfo in the paper-list response. It stays null until that response
     * arrives with video info, and whatever it holds is passed to setVid on the first play tap.
     */
    private String vid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenlun_exercise);

        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // The bind must come before initViewData, which lays out and configures the bound views;
        // before the bind those fields are still null.
        unbinder = ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
        loadData();
    }

    private void initData() {
        scid = getIntent().getStringExtra("scid");
        // Adds 20 blank rows so the list has content before any server data exists; the adapter
        // receives this list in initViewData.
        for (int i = 0; i < 20; i++) {
            exerciseInfoList.add(new ShenlunExerciseInfo());
        }
    }


    private void initViewData() {
        // Sizes the spacer view to the system status bar height so the content below starts under
        // the immersive status bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this));
        viewStatusBar.setLayoutParams(params);

        // The video area's height is screen width × 9 / 16 with integer division, so a
        // 1080-pixel-wide screen gives 9720 / 16 = 607 pixels (607.5 truncated).
        int initialWidth = APPUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                initialWidth * 9 / 16);
        // Places the video area directly below the status-bar spacer instead of overlapping it at
        // the top of the RelativeLayout.
        lp.addRule(RelativeLayout.BELOW, R.id.view_statusBar);
        mVideoLayout.setLayoutParams(lp);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The click handler ignores position, so every row opens ExpoundDetailActivity with no
        // extras.
        mAdapter = new ShenlunExerciseAdapter(exerciseInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(ShenlunExerciseActivity.this, ExpoundDetailActivity.class));
            }
        });
        mRecyclerView.setAdapter(mAdapter);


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
                isPrepared = true;
                mCoverIv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);

            }
        });

        // On a playback error the overlay is shown again, the spinner is hidden, and the play icon
        // is deselected so it shows the paused state. A toast then tells the user the video failed
        // to load.
        mPolyvVideoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int errorEvent) {
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                mProgressBar.setVisibility(View.GONE);
                mPlayIv.setSelected(false);
                ToastUtils.show(ShenlunExerciseActivity.this,"视频加载失败,稍后重试");
                return false;
            }
        });


        ((PolyvVideoViewListenerEvent) mPolyvVideoView).setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                mPlayIv.setSelected(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Delegates to getPaperListRequest.
     */
    private void loadData() {
            getPaperListRequest();

    }


    /**
     * Posts scid to the paper-list URL. The UI is updated only when the response code is 0 and
     * ExerciseHandler parses a non-null ExerciseInfo; otherwise nothing is changed.
     */
    private void getPaperListRequest() {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("scid", scid);
        mobileApiClient.sendNormalRequest(1, Urls.getZxlxPaperListUrl(), map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject resultJsonObj)
                    throws JSONException {
                    if (response.getInt("code") == 0) {
                        ExerciseInfo exerciseInfo = ExerciseHandler.getExerciseInfo(resultJsonObj);
                        if (exerciseInfo != null) {
                            // The list itself is not changed here; the call only asks the adapter
                            // to rebind the rows it already has.
                            mAdapter.notifyDataSetChanged();
                            tvDesc.setText(exerciseInfo.getIntro());
                            tvTitle.setText(exerciseInfo.getTitle());
                            VideoInfo videoInfo = exerciseInfo.getVideoInfo();
                            if (videoInfo != null) {
                                vid = videoInfo.getVid();
                                mCoverIv.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoad(ShenlunExerciseActivity.this, videoInfo.getImage(), mCoverIv, R.drawable.background_exercise_detail);
                                // The play button appears only when the video info carries a
                                // non-empty vid. The cover image is loaded either way, falling
                                // back to background_exercise_detail.
                                if (TextUtils.isEmpty(vid)) {
                                    mPlayIv.setVisibility(View.GONE);
                                } else {
                                    mPlayIv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mPlayIv.setVisibility(View.GONE);
                                mCoverIv.setVisibility(View.VISIBLE);
                                mCoverIv.setImageResource(R.drawable.background_exercise_detail);
                            }
                        }
                    }
            }
        });
    }


    /**
     * Tied to the main looper, so showing or hiding rlVideoControl always runs on the UI thread.
     * It also allows a delayed hide to be queued and later cancelled with removeMessages.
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

    /**
     * Sends paperId both in the URL and as a parameter, then shows the loading indicator after the
     * request is sent. The response handler hides the indicator first, so it is cleared whatever
     * code comes back.
     */
    private void getPaperDetail(int paperId) {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("paperId", paperId);
        mobileApiClient.sendNormalRequest(0, Urls.getZhentiListUrl(paperId), map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject resultJsonObj)
                    throws JSONException {
                hideLoading();
                if ((response.getInt("code")) == 0) {
                    JSONObject paperObject = resultJsonObj.getJSONObject("exercise");
                    Exercise exercise = Exercise.fromJsonObject(paperObject);
                    // When the code is 0, the "exercise" object is parsed into an Exercise and
                    // passed to ExerciseUtils.goToExercise. Its onFinish callback packs the
                    // exercise, its timus and the start position into a Bundle and opens
                    // ExerciseDoActivity.
                    ExerciseUtils.goToExercise(ShenlunExerciseActivity.this, exercise, new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                            Bundle data = new Bundle();
                            data.putInt("exerciseId", exercise.getId());
                            data.putInt("type", 3);
                            data.putParcelable("exercise", exercise);
                            data.putParcelableArrayList("timus", timus);
                            data.putBoolean("nextdo", true);
                            data.putInt("nextpos", exercise.getPosition());
                            SysUtils.startAct(ShenlunExerciseActivity.this, new ExerciseDoActivity(), data);
                        }

                    });
                }
            }
        });
        showLoading(this);
    }


    /**
     * One click handler for all four bound views, dispatched by view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_play,R.id.emptyView,R.id.rl_video_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                // The vid is handed to the player only while it is not yet prepared. After
                // preparation, taps just toggle play and pause on the loaded video.
                if (!isPrepared) {
                    mPolyvVideoView.setVid(vid);
                }
                playOrPause();
                break;
            case R.id.rl_video_control:
                if (isPrepared) {
                    // Any queued delayed hide is removed before the immediate hide is sent, so no
                    // leftover message fires later.
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL))
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                }
                break;
            case R.id.emptyView:
                // Shows the overlay at once and restarts a 3000 ms hide timer. Because the old
                // timer is removed first, repeated taps keep the controls visible for 3 seconds
                // after the last tap.
                if (isPrepared) {
                    mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                    if (mHandler.hasMessages(HIDE_VIDEO_CONTROL))
                        mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
                }
                break;
        }
    }

    /**
     * If the video is playing, it pauses, shows the overlay and deselects the icon. Otherwise it
     * hides the overlay, selects the icon, shows the spinner if preparation is still pending (the
     * prepared listener hides it later), and starts playback.
     */
    private void playOrPause() {
        if (mPolyvVideoView != null) {
            if (mPolyvVideoView.isPlaying()) {
                mPolyvVideoView.pause();
                mHandler.removeMessages(HIDE_VIDEO_CONTROL);
                mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
                mPlayIv.setSelected(false);
            } else {
                mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
                mPlayIv.setSelected(true);
                if (!isPrepared)
                    mProgressBar.setVisibility(View.VISIBLE);
                mPolyvVideoView.start();
            }
        }

    }

    /**
     * Pauses playback when the screen leaves the foreground and resets the icon to its paused
     * look, matching the player's state on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPolyvVideoView.pause();
        mPlayIv.setSelected(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // The player is destroyed before unbind, because unbind sets mPolyvVideoView to null.
        mPolyvVideoView.destroy();
        unbinder.unbind();
    }

    private void initEvent() {

    }

}
