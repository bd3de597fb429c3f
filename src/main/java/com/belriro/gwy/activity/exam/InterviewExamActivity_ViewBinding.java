/*
 * Wires the exam screen's views into the fields of InterviewExamActivity and sends clicks on four
 * of them to its single onViewClicked handler. The two-argument constructor looks up each required
 * id under the source view, casts it to the field's type and stores it. Views with click handlers
 * are also kept in private fields so unbind can detach their listeners. unbind may run only once;
 * afterwards the activity's view fields are null and a further call throws.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class InterviewExamActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null marks the binding as already
   * released.
   */
  private InterviewExamActivity target;

  /**
   * Kept only so unbind can remove the listener; iv_back and emptyView have no activity field, so
   * these references are the only handle on those two views.
   */
  private View ivPlayView;

  private View rlVideoControlView;

  private View ivBackView;

  private View emptyView;

  @UiThread
  public InterviewExamActivity_ViewBinding(InterviewExamActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewExamActivity_ViewBinding(final InterviewExamActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'viewStatusBar'");
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mVideoLayout'", RelativeLayout.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", ImageView.class);
    View view;
    // The description names both the field and the click method, so the error raised for a missing
    // id reports everything that depended on it.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayIv' and method 'onViewClicked'");
    target.mPlayIv = Utils.castView(view, R.id.iv_play, "field 'mPlayIv'", ImageView.class);
    ivPlayView = view;
    // The debouncing listener drops rapid repeat clicks; every bound view shares onViewClicked,
    // which must tell them apart by the view passed in.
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
    rlVideoControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // iv_back has no field on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emptyView, "method 'onViewClicked'");
    emptyView = view;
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
    InterviewExamActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach listener views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.surfaceView = null;
    target.viewStatusBar = null;
    target.mVideoLayout = null;
    target.mCoverIv = null;
    target.mPlayIv = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.rlVideoControl = null;
    target.mProgressBar = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    rlVideoControlView.setOnClickListener(null);
    rlVideoControlView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
  }
}
