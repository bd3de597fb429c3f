/*
 * Sets the activity's rvVideo field to the rv_video view and clears it again on unbind; a second
 * unbind throws IllegalStateException.
 */
package com.belriro.gwy.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.video.SlidingRecyclerView;

public class SmallVideoDetailActivity_ViewBinding implements Unbinder {
  private SmallVideoDetailActivity target;

  @UiThread
  public SmallVideoDetailActivity_ViewBinding(SmallVideoDetailActivity target) {
    // This searches the window's decor view, so the activity's content has to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallVideoDetailActivity_ViewBinding(SmallVideoDetailActivity target, View source) {
    this.target = target;

    // Throws if rv_video is missing or is not a SlidingRecyclerView, naming field 'rvVideo' in the
    // error.
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", SlidingRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallVideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideo = null;
  }
}
