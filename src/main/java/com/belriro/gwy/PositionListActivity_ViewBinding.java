/*
 * Binds PositionListActivity's annotated view fields and routes clicks on rl_city, iv_back and
 * rl_filter to its onViewClicked. The constructor must run after the activity's layout is set,
 * because every lookup is required. unbind clears the fields and the click listeners and may run
 * only once per binding.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

public class PositionListActivity_ViewBinding implements Unbinder {
  private PositionListActivity target;

  private View view2131297851;

  private View view2131297059;

  private View view2131297830;

  @UiThread
  public PositionListActivity_ViewBinding(PositionListActivity target) {
    // The window's decor view is used as the root, so the IDs are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PositionListActivity_ViewBinding(final PositionListActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the view is missing or has another type, and the quoted text names the
    // field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.ivXiabiao = Utils.findRequiredViewAsType(source, R.id.iv_xiabiao, "field 'ivXiabiao'", ImageView.class);
    // rl_city is both a field and a click source, so it is found once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.rl_city, "field 'rlCity' and method 'onViewClicked'");
    target.rlCity = Utils.castView(view, R.id.rl_city, "field 'rlCity'", RelativeLayout.class);
    // The view is kept so unbind can remove its listener later.
    view2131297830 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131297059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filter, "method 'onViewClicked'");
    view2131297851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PositionListActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.tvCity = null;
    target.tvTitle = null;
    target.llNoData = null;
    target.ivXiabiao = null;
    target.rlCity = null;

    // Removing the listeners stops the views from holding click callbacks that reference the
    // activity.
    view2131297830.setOnClickListener(null);
    view2131297830 = null;
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131297851.setOnClickListener(null);
    view2131297851 = null;
  }
}
