/*
 * Connects InterviewIndexFragment to its layout. The constructor looks up the app bar, refresh
 * layout, grid, carousel and exam list by id and stores them in the fragment's fields; it sets no
 * click handlers. unbind clears those fields, and it works only once.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.banner.CustomBanner;
import com.belriro.gwy.R;
import com.belriro.view.VpSwipeRefreshLayout;

public class InterviewIndexFragment_ViewBinding implements Unbinder {
  private InterviewIndexFragment target;

  @UiThread
  public InterviewIndexFragment_ViewBinding(InterviewIndexFragment target, View source) {
    this.target = target;

    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mMiddleRv = Utils.findRequiredViewAsType(source, R.id.rv_middle, "field 'mMiddleRv'", RecyclerView.class);
    target.mTopBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mTopBanner'", CustomBanner.class);
    target.mInterviewRv = Utils.findRequiredViewAsType(source, R.id.rv_interview, "field 'mInterviewRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterviewIndexFragment target = this.target;
    // A second call to unbind throws. The fragment calls it once in onDestroyView and then drops
    // rootView, so each new view gets a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why its network callbacks check
    // swipeRefreshLayout before using it.
    target.mAppBarLayout = null;
    target.swipeRefreshLayout = null;
    target.mMiddleRv = null;
    target.mTopBanner = null;
    target.mInterviewRv = null;
  }
}
