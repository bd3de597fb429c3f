/*
 * Looks up each view that GufenHistoryActivity declares with @BindView and assigns it to the
 * matching field, then clears those fields again on unbind. The one-argument constructor searches
 * the activity's decor view, while the two-argument one searches any given root.
 * Utils.findRequiredViewAsType fails when an id is absent or its view has another type. The
 * instance keeps the activity only until unbind, which can succeed once.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class GufenHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as already
   * cleared.
   */
  private GufenHistoryActivity target;

  @UiThread
  public GufenHistoryActivity_ViewBinding(GufenHistoryActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set with
    // setContentView before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GufenHistoryActivity_ViewBinding(GufenHistoryActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view cannot be cast to the given class.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mHeaderTime = Utils.findRequiredViewAsType(source, R.id.header_time, "field 'mHeaderTime'", CountdownView.class);
    target.mChronView = Utils.findRequiredViewAsType(source, R.id.chron_view, "field 'mChronView'", Chronometer.class);
    target.mHeaderLeftIv2 = Utils.findRequiredViewAsType(source, R.id.header_left_iv2, "field 'mHeaderLeftIv2'", ImageView.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRightIv = Utils.findRequiredViewAsType(source, R.id.header_right_iv, "field 'mHeaderRightIv'", ImageView.class);
    target.mHeaderRightIv2 = Utils.findRequiredViewAsType(source, R.id.header_right_iv2, "field 'mHeaderRightIv2'", ImageView.class);
    target.mFenxiang = Utils.findRequiredViewAsType(source, R.id.fenxiang, "field 'mFenxiang'", ImageView.class);
    target.mSwipeRecycler = Utils.findRequiredViewAsType(source, R.id.swipe_recycler, "field 'mSwipeRecycler'", SwipeMenuRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadTvNoresult = Utils.findRequiredViewAsType(source, R.id.load_tv_noresult, "field 'mLoadTvNoresult'", TextView.class);
    target.mLoadBtnRetry = Utils.findRequiredViewAsType(source, R.id.load_btn_retry, "field 'mLoadBtnRetry'", Button.class);
    target.mLoadTvNowifi = Utils.findRequiredViewAsType(source, R.id.load_tv_nowifi, "field 'mLoadTvNowifi'", TextView.class);
    target.mLoadBtnRefreshNet = Utils.findRequiredViewAsType(source, R.id.load_btn_refresh_net, "field 'mLoadBtnRefreshNet'", Button.class);
    target.mRlErr = Utils.findRequiredViewAsType(source, R.id.layout_err, "field 'mRlErr'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GufenHistoryActivity target = this.target;
    // A second unbind throws here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    // Drops every view reference, so each bound field reads null until the views are bound again.
    target.mBackIv = null;
    target.mHeaderTime = null;
    target.mChronView = null;
    target.mHeaderLeftIv2 = null;
    target.mHeaderImage = null;
    target.mHeaderTitle = null;
    target.mHeaderRightIv = null;
    target.mHeaderRightIv2 = null;
    target.mFenxiang = null;
    target.mSwipeRecycler = null;
    target.mSmartRefreshLayout = null;
    target.mLoadTvNoresult = null;
    target.mLoadBtnRetry = null;
    target.mLoadTvNowifi = null;
    target.mLoadBtnRefreshNet = null;
    target.mRlErr = null;
  }
}
