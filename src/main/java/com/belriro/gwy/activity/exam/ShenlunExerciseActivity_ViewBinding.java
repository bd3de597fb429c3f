/*
 * Wires a ShenlunExerciseActivity to its layout with ButterKnife. The constructor looks up each
 * required view by id and assigns it to the activity's fields. Clicks from the play icon, video
 * control bar, back icon and empty view all go to the activity's single onViewClicked handler.
 * Those four clickable views are also kept in this object's own fields so unbind can detach their
 * listeners later. Binding needs the activity's content view to be set already, and unbind may run
 * only once, after which the activity's view fields are null.
 */
package com.belriro.gwy.activity.exam;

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

import com.belriro.gwy.R;

public class ShenlunExerciseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private ShenlunExerciseActivity target;

  private View ivPlayView;

  private View rlVideoControlView;

  private View ivBackView;

  private View emptyView;

  @UiThread
  public ShenlunExerciseActivity_ViewBinding(ShenlunExerciseActivity target) {
    // Searches from the window's decor view, so every id below must exist somewhere in the
    // activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShenlunExerciseActivity_ViewBinding(final ShenlunExerciseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'viewStatusBar'");
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mVideoLayout'", RelativeLayout.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", ImageView.class);
    // Fetched as a plain View first and cast afterwards, because this one view both fills a field
    // and gets a click listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayIv' and method 'onViewClicked'");
    target.mPlayIv = Utils.castView(view, R.id.iv_play, "field 'mPlayIv'", ImageView.class);
    ivPlayView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled, so rapid taps reach onViewClicked once.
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
    // The back icon and the empty view only need a listener, so the activity has no field for
    // them.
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
    ShenlunExerciseActivity target = this.target;
    // A second unbind fails with an exception instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.viewStatusBar = null;
    target.mVideoLayout = null;
    target.mCoverIv = null;
    target.mPlayIv = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.rlVideoControl = null;
    target.mProgressBar = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // captures the activity.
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
