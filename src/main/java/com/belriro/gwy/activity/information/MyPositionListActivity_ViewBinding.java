/*
 * Wires `MyPositionListActivity`'s annotated views and click handler to the inflated layout. The
 * constructor looks up each required view, stores it in the activity's fields, and attaches
 * debounced click listeners that forward to `onClick`. It keeps its own references to the
 * clickable views so that `unbind` can detach their listeners. `unbind` may run only once and
 * throws if called again.
 */
package com.belriro.gwy.activity.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;

public class MyPositionListActivity_ViewBinding implements Unbinder {
  private MyPositionListActivity target;

  private View ivImgView;
  private View ivBackView;
  private View tvMatchView;

  @UiThread
  public MyPositionListActivity_ViewBinding(MyPositionListActivity target) {
    // With no source view given, the window's decor view is searched, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPositionListActivity_ViewBinding(final MyPositionListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // `iv_img` serves as both the `ivDelete` field and a click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_img, "field 'ivDelete'", ImageView.class);
    ivImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The back view is bound only for clicks, so it is kept here and not written to the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_match, "method 'onClick'");
    tvMatchView = view;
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
    MyPositionListActivity target = this.target;
    // A null `target` means the bindings were already cleared, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivDelete = null;
    target.mRecyclerView = null;
    target.llNoData = null;
    target.mRefreshLayout = null;

    // Listeners are removed so that the views no longer reach back into the activity through
    // `onClick`.
    ivImgView.setOnClickListener(null);
    ivImgView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvMatchView.setOnClickListener(null);
    tvMatchView = null;
  }
}
