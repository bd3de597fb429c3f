/*
 * Connects MyDownedPageActivity's annotated view fields to views found by id under a source view,
 * and releases them again. One instance serves one bind/unbind cycle: the constructor fills the
 * fields and unbind nulls them, remembering the target in between.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belriro.gwy.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyDownedPageActivity_ViewBinding implements Unbinder {
  private MyDownedPageActivity target;

  @UiThread
  public MyDownedPageActivity_ViewBinding(MyDownedPageActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDownedPageActivity_ViewBinding(MyDownedPageActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type, so a layout change shows up at bind time.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'mHeaderRight'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", SwipeMenuRecyclerView.class);
    target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'mRefreshHeader'", SmartRefreshLayout.class);
    target.mLoadTvNoresult = Utils.findRequiredViewAsType(source, R.id.load_tv_noresult, "field 'mLoadTvNoresult'", TextView.class);
    target.mLoadBtnRetry = Utils.findRequiredViewAsType(source, R.id.load_btn_retry, "field 'mLoadBtnRetry'", Button.class);
    target.mLoadTvNowifi = Utils.findRequiredViewAsType(source, R.id.load_tv_nowifi, "field 'mLoadTvNowifi'", TextView.class);
    target.mLoadBtnRefreshNet = Utils.findRequiredViewAsType(source, R.id.load_btn_refresh_net, "field 'mLoadBtnRefreshNet'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDownedPageActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once they are no longer
    // needed.
    target.mBackIv = null;
    target.mHeaderTitle = null;
    target.mHeaderRight = null;
    target.mRecycler = null;
    target.mRefreshHeader = null;
    target.mLoadTvNoresult = null;
    target.mLoadBtnRetry = null;
    target.mLoadTvNowifi = null;
    target.mLoadBtnRefreshNet = null;
  }
}
