/*
 * Connects PositionListActivity's annotated fields to the views found under a root view, and
 * routes clicks on four views to its onViewClicked. The four clickable views are kept in fields so
 * unbind can detach their listeners. Every lookup is required, so construction must happen after
 * the content view is set or it fails. unbind nulls the activity's fields and listeners exactly
 * once and throws on a second call.
 */
package com.belriro.gwy.activity.information;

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
import com.belriro.gwy.R;

public class PositionListActivity_ViewBinding implements Unbinder {
  private PositionListActivity target;

  private View viewRlCity;
  private View viewIvBack;
  private View viewRlFilter;
  private View viewRlPosition;

  @UiThread
  public PositionListActivity_ViewBinding(PositionListActivity target) {
    // Uses the window's decor view as the root, so all ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PositionListActivity_ViewBinding(final PositionListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.ivXiabiao = Utils.findRequiredViewAsType(source, R.id.iv_xiabiao, "field 'ivXiabiao'", ImageView.class);
    // rl_city is both a field and a click target, so it is found once, then cast and stored for
    // both uses.
    view = Utils.findRequiredView(source, R.id.rl_city, "field 'rlCity' and method 'onViewClicked'");
    target.rlCity = Utils.castView(view, R.id.rl_city, "field 'rlCity'", RelativeLayout.class);
    viewRlCity = view;
    // A debouncing listener drops rapid repeated taps, so a double tap does not open the same
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPositionCount = Utils.findRequiredViewAsType(source, R.id.tv_position_count, "field 'tvPositionCount'", TextView.class);
    // These three views only receive clicks; they have no activity field, so they are kept here
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filter, "method 'onViewClicked'");
    viewRlFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_position, "method 'onViewClicked'");
    viewRlPosition = view;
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
    // target is nulled right after this check, so a second unbind call fails here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.tvCity = null;
    target.tvTitle = null;
    target.llNoData = null;
    target.ivXiabiao = null;
    target.rlCity = null;
    target.tvPositionCount = null;

    // Removing the listeners drops the anonymous classes that reference the activity.
    viewRlCity.setOnClickListener(null);
    viewRlCity = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlFilter.setOnClickListener(null);
    viewRlFilter = null;
    viewRlPosition.setOnClickListener(null);
    viewRlPosition = null;
  }
}
