/*
 * Wires the logistics screen's views into a LogisticsActivity and later releases them, as a
 * ButterKnife Unbinder. The constructor looks up twelve views by resource id under a root view and
 * assigns each one straight into a field of the activity, failing if any is missing or of another
 * class. unbind clears those same fields. The one-argument constructor searches the window's decor
 * view, so it can only find the views after the activity's content view has been set.
 */
package com.belriro.gwy.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.NodeProgressView;

public class LogisticsActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value afterwards marks the binding as
   * already released.
   */
  private LogisticsActivity target;

  @UiThread
  public LogisticsActivity_ViewBinding(LogisticsActivity target) {
    // The decor view is the root of the whole window, so every id placed by setContentView can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticsActivity_ViewBinding(LogisticsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view has a different class, so a changed layout fails at bind time rather than
    // as a later null field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.btnExpand = Utils.findRequiredViewAsType(source, R.id.btn_expand, "field 'btnExpand'", ImageButton.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadTvNoresult = Utils.findRequiredViewAsType(source, R.id.load_tv_noresult, "field 'loadTvNoresult'", TextView.class);
    target.loadBtnRetry = Utils.findRequiredViewAsType(source, R.id.load_btn_retry, "field 'loadBtnRetry'", Button.class);
    target.loadTvNowifi = Utils.findRequiredViewAsType(source, R.id.load_tv_nowifi, "field 'loadTvNowifi'", TextView.class);
    target.loadBtnRefreshNet = Utils.findRequiredViewAsType(source, R.id.load_btn_refresh_net, "field 'loadBtnRefreshNet'", Button.class);
    target.npvNodeProgressView = Utils.findRequiredViewAsType(source, R.id.npv_NodeProgressView, "field 'npvNodeProgressView'", NodeProgressView.class);
    target.logiName = Utils.findRequiredViewAsType(source, R.id.logiName, "field 'logiName'", TextView.class);
    target.logiNumber = Utils.findRequiredViewAsType(source, R.id.logiNumber, "field 'logiNumber'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsActivity target = this.target;
    // A second unbind call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references into the view tree, so those views
    // are no longer reachable through it.
    target.toolbarTitle = null;
    target.btnExpand = null;
    target.btnRight = null;
    target.toolbar = null;
    target.loadTvNoresult = null;
    target.loadBtnRetry = null;
    target.loadTvNowifi = null;
    target.loadBtnRefreshNet = null;
    target.npvNodeProgressView = null;
    target.logiName = null;
    target.logiNumber = null;
    target.scrollview = null;
  }
}
