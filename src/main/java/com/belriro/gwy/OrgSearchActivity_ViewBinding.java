/*
 * Binds OrgSearchActivity's recycler view field and sends clicks on its back icon and search bar
 * to onViewClicked through debouncing listeners. The two clicked views are kept here so unbind can
 * detach their listeners and drop every reference. After unbind, the activity's field is null and
 * this object cannot be used again.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrgSearchActivity_ViewBinding implements Unbinder {
  private OrgSearchActivity target;

  private View view2131297059;

  private View view2131297359;

  @UiThread
  public OrgSearchActivity_ViewBinding(OrgSearchActivity target) {
    // Searches the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrgSearchActivity_ViewBinding(final OrgSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequired lookups throw if the id is absent, using the given description in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131297059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    view2131297359 = view;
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
    OrgSearchActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131297359.setOnClickListener(null);
    view2131297359 = null;
  }
}
