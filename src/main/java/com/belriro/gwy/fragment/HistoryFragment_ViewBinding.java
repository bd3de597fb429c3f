/*
 * Connects the fragment's two retry buttons to onViewClicked and disconnects them again. The
 * constructor looks up each button by id, stores it in a field, and gives it a debouncing click
 * listener. unbind removes those listeners and drops every reference, and it may run only once.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  private View view2131297399;

  private View view2131297400;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source; the text names the bound method for
    // that error.
    view = Utils.findRequiredView(source, R.id.load_btn_retry, "method 'onViewClicked'");
    view2131297400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.load_btn_refresh_net, "method 'onViewClicked'");
    view2131297399 = view;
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
    // A second unbind throws, so callers must drop their Unbinder after using it, as
    // HistoryFragment.onDestroy does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297400.setOnClickListener(null);
    view2131297400 = null;
    view2131297399.setOnClickListener(null);
    view2131297399 = null;
  }
}
