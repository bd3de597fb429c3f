/*
 * Binds the player view, overlay widgets and seek bar into an ExamplesActivity and sends clicks on
 * play, the overlay, back and the empty area to its single onViewClicked, which branches on the
 * view id. Two views are both fields and click targets, so they are looked up once and then cast.
 * All four clickable views are kept so unbind can detach their listeners after clearing the
 * activity's fields.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easefun.polyvsdk.video.PolyvVideoView;

public class ExamplesActivity_ViewBinding implements Unbinder {
  private ExamplesActivity target;

  /**
   * These fields exist only so unbind can remove the click listeners. Views that are only bound as
   * fields are not kept here.
   */
  private View ivPlayView;
  private View rlVideoControlView;
  private View ivBackView;
  private View emptyViewView;

  @UiThread
  public ExamplesActivity_ViewBinding(ExamplesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamplesActivity_ViewBinding(final ExamplesActivity target, View source) {
    this.target = target;

    View view;
    target.mPolyvVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mPolyvVideoView'", PolyvVideoView.class);
    // No cast is needed because the activity declares viewStatusBar as a plain View.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'viewStatusBar'");
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mVideoLayout'", RelativeLayout.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", ImageView.class);
    // The lookup and the cast are split because this view is needed both as the mPlayIv field and
    // as a click source. The message names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayIv' and method 'onViewClicked'");
    target.mPlayIv = Utils.castView(view, R.id.iv_play, "field 'mPlayIv'", ImageView.class);
    ivPlayView = view;
    // Debouncing drops rapid repeat taps, so one double tap cannot toggle play and pause twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The overlay layout is both hidden and shown by the activity and acts as its own tap target,
    // so it gets the same lookup-then-cast treatment.
    view = Utils.findRequiredView(source, R.id.rl_video_control, "field 'rlVideoControl' and method 'onViewClicked'");
    target.rlVideoControl = Utils.castView(view, R.id.rl_video_control, "field 'rlVideoControl'", RelativeLayout.class);
    rlVideoControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The progress bar, time labels and seek bar are only read and written by the activity, so no
    // listeners are attached. The seek listener is set in the activity itself.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.sbPlay = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sbPlay'", SeekBar.class);
    // Back and the empty area are bound only for clicks and have no fields in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emptyView, "method 'onViewClicked'");
    emptyViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamplesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again on cleared state.
    this.target = null;

    target.mPolyvVideoView = null;
    target.viewStatusBar = null;
    target.mVideoLayout = null;
    target.mCoverIv = null;
    target.mPlayIv = null;
    target.rlVideoControl = null;
    target.mProgressBar = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;
    target.sbPlay = null;

    // Detaching each listener stops late clicks from reaching onViewClicked after the activity's
    // view fields have been set to null.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    rlVideoControlView.setOnClickListener(null);
    rlVideoControlView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    emptyViewView.setOnClickListener(null);
    emptyViewView = null;
  }
}
