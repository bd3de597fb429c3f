/*
 * Attaches the five views of OrderCouponActivity to its fields and detaches them again. The
 * constructors look up each view by id in a source view, which is the window's decor view by
 * default, and check it against the field's class. unbind nulls the target before clearing the
 * fields, so only the first call succeeds.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

public class OrderCouponActivity_ViewBinding implements Unbinder {
  private OrderCouponActivity target;

  @UiThread
  public OrderCouponActivity_ViewBinding(OrderCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCouponActivity_ViewBinding(OrderCouponActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view has another class, naming
    // the quoted field in the error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mNoCouponLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_coupon, "field 'mNoCouponLayout'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCouponActivity target = this.target;
    // A second unbind throws here because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mNoCouponLayout = null;
    target.mTitleTv = null;
    target.mBackIv = null;
  }
}
