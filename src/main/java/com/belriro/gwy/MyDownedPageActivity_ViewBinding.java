/*
 * Binds the views of MyDownedPageActivity's layout to the activity's fields, and later clears
 * them. The constructor looks up each view by id and stores it on the target. unbind nulls the
 * same fields and drops the target. unbind works once per binding: a second call finds the target
 * already cleared and throws.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyDownedPageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound; it is non-null from construction until the first unbind.
   */
  private MyDownedPageActivity target;

  @UiThread
  public MyDownedPageActivity_ViewBinding(MyDownedPageActivity target) {
    // Searches from the window's decor view, so the activity must call setContentView before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDownedPageActivity_ViewBinding(MyDownedPageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'mHeaderRight'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", SwipeMenuRecyclerView.class);
    // mRefreshLayout is read from the refresh_header id, so that id in the layout must be a
    // SmartRefreshLayout.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadTvNoresult = Utils.findRequiredViewAsType(source, R.id.load_tv_noresult, "field 'mLoadTvNoresult'", TextView.class);
    target.mLoadBtnRetry = Utils.findRequiredViewAsType(source, R.id.load_btn_retry, "field 'mLoadBtnRetry'", Button.class);
    target.mLoadTvNowifi = Utils.findRequiredViewAsType(source, R.id.load_tv_nowifi, "field 'mLoadTvNowifi'", TextView.class);
    target.mLoadBtnRefreshNet = Utils.findRequiredViewAsType(source, R.id.load_btn_refresh_net, "field 'mLoadBtnRefreshNet'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDownedPageActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails even if nulling a field
    // were skipped.
    this.target = null;

    target.mBackIv = null;
    target.mHeaderTitle = null;
    target.mHeaderRight = null;
    target.mRecycler = null;
    target.mRefreshLayout = null;
    target.mLoadTvNoresult = null;
    target.mLoadBtnRetry = null;
    target.mLoadTvNowifi = null;
    target.mLoadBtnRefreshNet = null;
  }
}
