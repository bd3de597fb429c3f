/*
 * Binds ShenlunExerciseActivity's annotated fields and click handlers. The constructor finds each
 * required view under the source root, casts it to the field's type and assigns it to the target.
 * For iv_play, rl_video_control, iv_back and emptyView, it installs listeners that all forward to
 * target.onViewClicked. Those four views are also kept in fields so unbind can detach their
 * listeners after it clears every bound field.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easefun.polyvsdk.video.PolyvVideoView;

public class ShenlunExerciseActivity_ViewBinding implements Unbinder {
  private ShenlunExerciseActivity target;

  /**
   * These four fields keep the click-bound views so unbind can remove their listeners; they are
   * set to null afterwards.
   */
  private View view7f090287;

  private View view7f0903bd;

  private View view7f09007f;

  private View view7f090228;

  @UiThread
  public ShenlunExerciseActivity_ViewBinding(ShenlunExerciseActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShenlunExerciseActivity_ViewBinding(final ShenlunExerciseActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers fail with an exception naming the field when the id is missing or
    // the view has the wrong type, instead of leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPolyvVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mPolyvVideoView'", PolyvVideoView.class);
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'viewStatusBar'");
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mVideoLayout'", RelativeLayout.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", ImageView.class);
    // iv_play is both a field and a click target, so it is looked up once, cast into mPlayIv, and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayIv' and method 'onViewClicked'");
    target.mPlayIv = Utils.castView(view, R.id.iv_play, "field 'mPlayIv'", ImageView.class);
    view7f090287 = view;
    // The debouncing listener ignores a repeated click fired too soon after the previous one, and
    // forwards the rest to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_video_control, "field 'rlVideoControl' and method 'onViewClicked'");
    target.rlVideoControl = Utils.castView(view, R.id.rl_video_control, "field 'rlVideoControl'", RelativeLayout.class);
    view7f0903bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    // iv_back and emptyView are bound only for clicks and get no target field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f09007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emptyView, "method 'onViewClicked'");
    view7f090228 = view;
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
    ShenlunExerciseActivity target = this.target;
    // The target is cleared first, so a second unbind call hits this check and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPolyvVideoView = null;
    target.viewStatusBar = null;
    target.mVideoLayout = null;
    target.mCoverIv = null;
    target.mPlayIv = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.rlVideoControl = null;
    target.mProgressBar = null;

    // Removing the listeners stops them from keeping the activity reachable through its views
    // after unbinding.
    view7f090287.setOnClickListener(null);
    view7f090287 = null;
    view7f0903bd.setOnClickListener(null);
    view7f0903bd = null;
    view7f09007f.setOnClickListener(null);
    view7f09007f = null;
    view7f090228.setOnClickListener(null);
    view7f090228 = null;
  }
}
