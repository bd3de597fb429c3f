/*
 * Binds the eleven views used by MockExamHistoryActivity from a view tree into its fields and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view, so
 * the content layout must already be set. Each lookup throws, naming the field, if an id is
 * missing or the view has another type, and a binding can be unbound only once.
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

/**
 * 模考历史
 */
public class MockExamHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that null is how a repeated unbind is detected.
   */
  private MockExamHistoryActivity target;

  @UiThread
  public MockExamHistoryActivity_ViewBinding(MockExamHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MockExamHistoryActivity_ViewBinding(MockExamHistoryActivity target, View source) {
    this.target = target;

    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'mHeaderRight'", TextView.class);
    // The list and refresh views must be the library classes SwipeMenuRecyclerView and
    // SmartRefreshLayout in the layout, or the cast fails.
    target.mSwipeRecycler = Utils.findRequiredViewAsType(source, R.id.swipe_recycler, "field 'mSwipeRecycler'", SwipeMenuRecyclerView.class);
    target.mLoadTvNoresult = Utils.findRequiredViewAsType(source, R.id.load_tv_noresult, "field 'mLoadTvNoresult'", TextView.class);
    target.mLoadBtnRetry = Utils.findRequiredViewAsType(source, R.id.load_btn_retry, "field 'mLoadBtnRetry'", Button.class);
    target.mLoadTvNowifi = Utils.findRequiredViewAsType(source, R.id.load_tv_nowifi, "field 'mLoadTvNowifi'", TextView.class);
    target.mLoadBtnRefreshNet = Utils.findRequiredViewAsType(source, R.id.load_btn_refresh_net, "field 'mLoadBtnRefreshNet'", Button.class);
    target.mRlErr = Utils.findRequiredViewAsType(source, R.id.layout_err, "field 'mRlErr'", RelativeLayout.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", RelativeLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MockExamHistoryActivity target = this.target;
    // Throws on a second call, so each binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, activity code that still uses a bound view, such as a network
    // callback calling mSmartRefreshLayout, would find the field null.
    target.mBackIv = null;
    target.mHeaderTitle = null;
    target.mHeaderRight = null;
    target.mSwipeRecycler = null;
    target.mLoadTvNoresult = null;
    target.mLoadBtnRetry = null;
    target.mLoadTvNowifi = null;
    target.mLoadBtnRefreshNet = null;
    target.mRlErr = null;
    target.mMain = null;
    target.mSmartRefreshLayout = null;
  }
}
