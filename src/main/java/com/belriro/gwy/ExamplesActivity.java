/*
 * Plays one video, given by the "VID" intent extra, in a player with a custom overlay of a
 * play/pause button, elapsed and total time, and a seek bar. A main-thread Handler drives the
 * overlay. One message hides the controls, deferring while the user drags, another shows them, and
 * a third refreshes the time and bar once a second and re-posts itself. Player callbacks
 * (prepared, error, completion) and the seek-bar listener update the shared flags status_dragging
 * and isPrepared, which the handler and the click handler read. onDestroy must remove pending
 * messages, or the one-second refresh would keep running against a destroyed player.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.gwy.player.util.PolyvTimeUtils;
import com.belriro.util.APPUtils;
import com.belriro.util.ToastUtils;

public class ExamplesActivity extends NewBaseActivity {
  @BindView(R.id.videoView)
  PolyvVideoView mPolyvVideoView;
  @BindView(R.id.view_statusBar)
  View viewStatusBar;      //状态栏
  @BindView(R.id.rl_video)
  RelativeLayout mVideoLayout;    //视频窗口布局
  @BindView(R.id.iv_cover)
  ImageView mCoverIv;       //视频封面
  @BindView(R.id.iv_play)
  ImageView mPlayIv;     //播放暂停
  @BindView(R.id.rl_video_control)
  RelativeLayout rlVideoControl;    //播放控制布局
  @BindView(R.id.progressbar)
  ProgressBar mProgressBar;       //加载进度
  @BindView(R.id.tv_current_time)
  TextView tvCurrentTime;       //当前时间
  @BindView(R.id.tv_total_time)
  TextView tvTotalTime;     //全部时间
  @BindView(R.id.sb_play)
  SeekBar sbPlay;       //进度条

  /**
   * Set while the user moves the seek bar. It pauses the periodic refresh and postpones auto-hide
   * so the user's position is not overwritten.
   */
  private boolean status_dragging = false;      //是否在拖动
  private boolean isPrepared = false;     //是否准备好了
  private boolean video_control_hide;     //屏幕工具栏是否隐藏

  /**
   * 要播放的视频 vid
   */
  private String vid;

  /**
   * The Handler is bound to the main looper, so every message below touches views on the UI
   * thread.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case HIDE_VIDEO_CONTROL:
          if (!status_dragging) {
            video_control_hide = true;
            rlVideoControl.setVisibility(View.GONE);
          } else {
            // While dragging, hiding is retried every 3 seconds until the drag ends.
            mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
          }
          break;
        case SHOW_VIDEO_CONTROL:
          video_control_hide = false;
          rlVideoControl.setVisibility(View.VISIBLE);
          break;
        case UPDATE_VIDEO_PROGRESS:
          if (!status_dragging) {
            int position = mPolyvVideoView.getCurrentPosition();
            tvCurrentTime.setText(PolyvTimeUtils.generateTime(position));
            int progress = mPolyvVideoView.getDuration();
            // Progress is stored in thousandths of the duration. For example, 30000 ms into a
            // 120000 ms video gives 30000 * 1000 / 120000 = 250. The 1000L makes the product a
            // long so long videos do not overflow int.
            sbPlay.setProgress((int) ((position * 1000L) / progress));
          }
          // Re-posted whether or not a drag is in progress, so the refresh loop runs from
          // onPrepared until onDestroy removes it.
          mHandler.sendEmptyMessageDelayed(UPDATE_VIDEO_PROGRESS, 1000);
          break;
        default:
          break;
      }
    }
  };

  /**
   * 定义常量，用于handler更新操作
   */
  private static final int HIDE_VIDEO_CONTROL = 0x01;
  private static final int SHOW_VIDEO_CONTROL = 0x02;
  private static final int UPDATE_VIDEO_PROGRESS = 0x03;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_examples);
    ImmersionBar.with(this)
        .statusBarDarkFont(false)
        .init();
    ButterKnife.bind(this);

    initData();
    initEvent();
    initViewData();
  }

  private void initData() {
    vid = getIntent().getStringExtra("VID");
  }

  private void initViewData() {
    viewStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, APPUtils.getStatusBarHeight(this)));

    APPUtils.getScreenHeight(this);

    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    lp.addRule(RelativeLayout.BELOW,R.id.view_statusBar);

    mVideoLayout.setLayoutParams(lp);

    // Sets the player's aspect ratio mode and preload before setVid, so they apply to this video.
    mPolyvVideoView.setAspectRatio(0);
    mPolyvVideoView.setOpenPreload(true, 2);

    mPolyvVideoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
      @Override
      public void onStatus(int status) {
        LogUtil.e("TAG", "PolyvVideoView status =" + status);
      }
    });

    // 设置准备播放器监听事件
    ((PolyvVideoViewListenerEvent) mPolyvVideoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {

      @Override
      public void onPrepared() {
        // isPrepared gates the overlay tap handlers and decides whether tapping play must call
        // setVid again.
        isPrepared = true;
        mCoverIv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        int total = mPolyvVideoView.getDuration();
        tvTotalTime.setText(PolyvTimeUtils.generateTime(total));
        // Controls auto-hide 3 seconds after preparation. The progress refresh starts immediately
        // and then repeats every second.
        mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
        mHandler.sendEmptyMessage(UPDATE_VIDEO_PROGRESS);
      }

    });


    mPolyvVideoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
      @Override
      public boolean onVideoPlayError(int errorStatus) {
        // On error the controls stay visible and the icon returns to "play", so the user can tap
        // play and retry.
        mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
        mProgressBar.setVisibility(View.GONE);
        mPlayIv.setImageResource(R.drawable.ic_video_play);
        ToastUtils.show(ExamplesActivity.this, "视频加载失败,稍后重试");
        return false;
      }
    });

    // 设置播放完成监听事件
    ((PolyvVideoViewListenerEvent) mPolyvVideoView).setOnCompletionListener(new IPolyvOnCompletionListener2() {

      @Override
      public void onCompletion() {
        // At the end the controls are shown again with the play icon. The refresh loop keeps
        // running.
        mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
        mPlayIv.setImageResource(R.drawable.ic_video_play);
      }
    });

    sbPlay.setOnSeekBarChangeListener(seekBarChangeListener);
    // Loading starts as soon as the vid is set. The spinner stays visible until onPrepared or the
    // error callback hides it.
    mPolyvVideoView.setVid(vid);
    mProgressBar.setVisibility(View.VISIBLE);
  }

  // 拖动条的监听器
  SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Only user drags are handled here. The handler's own setProgress calls also arrive here and
      // must not set status_dragging.
      if (!fromUser) {
        return;
      }
      status_dragging = true;
      if (mPolyvVideoView != null) {
        // Only the time label is updated during a drag; seeking is left to onStopTrackingTouch.
        // For example, progress 500 of a 90000 ms video shows 45000 ms.
        int position = (int) ((long) mPolyvVideoView.getDuration() * progress / 1000L);
        tvCurrentTime.setText(PolyvTimeUtils.generateTime(position));
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      if (!seekBar.isSelected()) {
        seekBar.setSelected(true);
      }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      if (seekBar.isSelected()) {
        seekBar.setSelected(false);
      }
      if (mPolyvVideoView != null) {
        // This scales by the bar's actual maximum. If the max is 1000, progress 250 of a 120000 ms
        // video seeks to 30000 ms.
        int position = (int) (((long) mPolyvVideoView.getDuration() * seekBar.getProgress()) / seekBar.getMax());
        // After completion, a seek restarts playback only if the target second is before the last
        // second. With a 125400 ms duration, a target of 125300 ms rounds to 125000, which is not
        // less than 125000, so nothing happens.
        if (!mPolyvVideoView.isCompletedState()) {
          mPolyvVideoView.seekTo(position);
        } else if (mPolyvVideoView.isCompletedState()
            && (position / 1000 * 1000) < (mPolyvVideoView.getDuration() / 1000 * 1000)) {
          mPolyvVideoView.seekTo(position);
          mPolyvVideoView.start();
        }
        // Ending the drag lets the refresh loop and auto-hide take over again.
        status_dragging = false;
      }
    }
  };

  @Override
  protected void onResume() {
    super.onResume();
  }

  @OnClick({R.id.iv_back, R.id.rl_video_control, R.id.iv_play, R.id.emptyView})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.rl_video_control:
        if (isPrepared) {
          // A tap on the visible overlay hides it at once and cancels any pending delayed hide.
          if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)){
            mHandler.removeMessages(HIDE_VIDEO_CONTROL);
          }
          mHandler.sendEmptyMessage(HIDE_VIDEO_CONTROL);
        }
        break;
      case R.id.iv_play:
        if (!isPrepared) {
          // If preparation has not finished, for example after a load error, the video is reloaded
          // before playback is started.
          mPolyvVideoView.setVid(vid);
        }
        playOrPause();
        break;
      case R.id.emptyView:
        if (isPrepared) {
          mHandler.sendEmptyMessage(SHOW_VIDEO_CONTROL);
          if (mHandler.hasMessages(HIDE_VIDEO_CONTROL)){
            mHandler.removeMessages(HIDE_VIDEO_CONTROL);
          }
          // A tap on the empty area shows the controls and restarts the 3-second hide countdown,
          // so repeated taps keep them visible.
          mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
        }
        break;
    }
  }

  private void playOrPause() {
    // A hide is scheduled on every toggle without cancelling earlier ones, so the controls hide 3
    // seconds after the earliest pending request.
    mHandler.sendEmptyMessageDelayed(HIDE_VIDEO_CONTROL, 3000);
    if (mPolyvVideoView != null) {
      if (mPolyvVideoView.isPlaying()) {
        mPolyvVideoView.pause();
        mPlayIv.setImageResource(R.drawable.ic_video_play);
      } else {
        mPlayIv.setImageResource(R.drawable.ic_video_pause);
        if (!isPrepared) {
          // The spinner is shown only when the video is still loading; a resume after a pause
          // starts at once.
          mProgressBar.setVisibility(View.VISIBLE);
        }
        mPolyvVideoView.start();
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    mPolyvVideoView.pause();
    mPlayIv.setSelected(false);
    mPlayIv.setImageResource(R.drawable.ic_video_play);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mPolyvVideoView.destroy();
    // Clearing all messages stops the self-repeating progress update, which would otherwise keep
    // reading the destroyed player.
    mHandler.removeCallbacksAndMessages(null);
  }

  private void initEvent() {
  }
}
