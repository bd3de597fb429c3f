/*
 * Attaches MokaoHistoryActivity's recycler view, refresh layout, title and submit text to its
 * fields. Clicks on the title, the submit text and the back icon go to the activity's onClick,
 * each through a debouncing listener. The constructor fails at once on a missing or mistyped view.
 * unbind is allowed once and nulls the four fields and removes the three listeners.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;

public class MokaoHistoryActivity_ViewBinding implements Unbinder {
  private MokaoHistoryActivity target;

  private View tvTitleView;
  private View tvSubmitView;
  private View ivBackView;

  @UiThread
  public MokaoHistoryActivity_ViewBinding(MokaoHistoryActivity target) {
    // The window's decor view is the default search root, so setContentView must have run before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MokaoHistoryActivity_ViewBinding(final MokaoHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTitleTv' and method 'onClick'");
    target.mTitleTv = Utils.castView(view, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    // The view is stored separately so unbind can detach its listener after the mTitleTv field has
    // been cleared.
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.tv_submit, "field 'mSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back icon has no field on the activity, so this stored view is the only handle unbind
    // has for clearing its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MokaoHistoryActivity target = this.target;
    // Guards against a second unbind. target is nulled on the first call, so repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTitleTv = null;
    target.mSubmit = null;

    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
