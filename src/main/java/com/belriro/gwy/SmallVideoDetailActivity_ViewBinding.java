/*
 * Binds rvVideo for SmallVideoDetailActivity by looking up R.id.rv_video in the given view, or in
 * the window's decor view when none is given, failing if the view is missing or of the wrong type.
 * unbind clears the field and throws if called a second time.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriro.view.video.SlidingRecyclerView;

public class SmallVideoDetailActivity_ViewBinding implements Unbinder {
  private SmallVideoDetailActivity target;

  @UiThread
  public SmallVideoDetailActivity_ViewBinding(SmallVideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallVideoDetailActivity_ViewBinding(SmallVideoDetailActivity target, View source) {
    this.target = target;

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
