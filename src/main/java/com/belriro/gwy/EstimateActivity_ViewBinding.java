/*
 * Connects EstimateActivity's bound fields to views under a root view and later releases them. The
 * one-argument constructor uses the activity window's decor view as the root and delegates to the
 * two-argument one. That constructor looks up each of the ten ids and casts the view to the
 * field's type, throwing if a view is missing or of another type. unbind clears the stored
 * activity and then sets all ten fields to null. A second call throws IllegalStateException.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class EstimateActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null means the bindings are already cleared.
   */
  private EstimateActivity target;

  @UiThread
  public EstimateActivity_ViewBinding(EstimateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EstimateActivity_ViewBinding(EstimateActivity target, View source) {
    this.target = target;

    // The quoted description appears only in the error raised when the id is absent or the view
    // has the wrong type.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'mHeaderRight'", TextView.class);
    target.mSwipeRecycler = Utils.findRequiredViewAsType(source, R.id.swipe_recycler, "field 'mSwipeRecycler'", SwipeMenuRecyclerView.class);
    target.mLoadTvNoresult = Utils.findRequiredViewAsType(source, R.id.load_tv_noresult, "field 'mLoadTvNoresult'", TextView.class);
    target.mLoadBtnRetry = Utils.findRequiredViewAsType(source, R.id.load_btn_retry, "field 'mLoadBtnRetry'", Button.class);
    target.mLoadTvNowifi = Utils.findRequiredViewAsType(source, R.id.load_tv_nowifi, "field 'mLoadTvNowifi'", TextView.class);
    target.mLoadBtnRefreshNet = Utils.findRequiredViewAsType(source, R.id.load_btn_refresh_net, "field 'mLoadBtnRefreshNet'", Button.class);
    target.mRlErr = Utils.findRequiredViewAsType(source, R.id.layout_err, "field 'mRlErr'", RelativeLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EstimateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind fails at the check above
    // and does not run again.
    this.target = null;

    target.mBackIv = null;
    target.mHeaderTitle = null;
    target.mHeaderRight = null;
    target.mSwipeRecycler = null;
    target.mLoadTvNoresult = null;
    target.mLoadBtnRetry = null;
    target.mLoadTvNowifi = null;
    target.mLoadBtnRefreshNet = null;
    target.mRlErr = null;
    target.mSmartRefreshLayout = null;
  }
}
