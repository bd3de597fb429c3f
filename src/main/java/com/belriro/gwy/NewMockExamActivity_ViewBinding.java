/*
 * Binds the activity's view fields by id from a root view and routes clicks on the play button,
 * the control bar, the back button and the empty area to onViewClicked. Each click goes through a
 * debouncing listener. unbind nulls every bound field, detaches the four click listeners and can
 * run only once, since a second call throws.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class NewMockExamActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and used as the marker that the bindings are already gone.
   */
  private NewMockExamActivity target;

  /**
   * Kept only so unbind can remove their click listeners; iv_back and emptyView are bound for
   * clicks alone and have no field in the activity.
   */
  private View ivPlayView;
  private View rlVideoControlView;
  private View ivBackView;
  private View emptyViewClick;

  @UiThread
  public NewMockExamActivity_ViewBinding(NewMockExamActivity target) {
    // Uses the window's decor view as the root, so every id must exist somewhere in the activity's
    // current content.
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public NewMockExamActivity_ViewBinding(final NewMockExamActivity target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source,R.id.recycler_view,"field 'mRecyclerView'", RecyclerView.class);
    target.mPolyvVideoView = Utils.findRequiredViewAsType(source,R.id.videoView,"field 'mPolyvVideoView'", PolyvVideoView.class);
    target.viewStatusBar = Utils.findRequiredView(source,R.id.view_statusBar,"field 'viewStatusBar'");
    target.mVideoLayout = Utils.findRequiredViewAsType(source,R.id.rl_video,"field 'mVideoLayout'", RelativeLayout.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source,R.id.iv_cover,"field 'mCoverIv'", ImageView.class);
    // The description string names both the field and the click method it serves, so a lookup
    // failure reports what was being bound.
    View iv_play = Utils.findRequiredView(source, R.id.iv_play,"field 'mPlayIv' and method 'onViewClicked'");
    target.mPlayIv = Utils.castView(iv_play,R.id.iv_play,"field 'mPlayIv'", ImageView.class);
    ivPlayView=iv_play;
    iv_play.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source,R.id.tv_title,"field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source,R.id.tv_desc,"field 'tvDesc'", TextView.class);
    View rl_video_control = Utils.findRequiredView(source, R.id.rl_video_control,"field 'rlVideoControl' and method 'onViewClicked'");
    target.rlVideoControl = Utils.castView(rl_video_control,R.id.rl_video_control,"field 'rlVideoControl'", RelativeLayout.class);
    rlVideoControlView=rl_video_control;
    rl_video_control.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source,R.id.progressbar,"field 'mProgressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source,R.id.refresh_layout,"field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View iv_back = Utils.findRequiredView(source, R.id.iv_back,"method 'onViewClicked'");
    ivBackView=iv_back;
    iv_back.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    View emptyView = Utils.findRequiredView(source, R.id.emptyView,"method 'onViewClicked'");
    emptyViewClick =emptyView;
    emptyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMockExamActivity target = this.target;
    // Guards against a second unbind after target is nulled.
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
    target.swipeRefreshLayout = null;

    // Detaching the listeners lets the views stop referring to the activity through these
    // callbacks.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    rlVideoControlView.setOnClickListener(null);
    rlVideoControlView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    emptyViewClick.setOnClickListener(null);
    emptyViewClick =null ;
  }
}
