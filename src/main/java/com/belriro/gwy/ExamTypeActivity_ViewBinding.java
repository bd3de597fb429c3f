/*
 * Binds the type grid and routes clicks on "Next" and "Skip" to ExamTypeActivity.onViewClicked,
 * which branches on the view id. The clickable views are kept in fields so unbind can detach their
 * listeners and the activity's grid field can be cleared.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExamTypeActivity_ViewBinding implements Unbinder {
  private ExamTypeActivity target;

  /**
   * These views are kept only so unbind can remove the listeners set in the constructor.
   */
  private View btnNextView;
  private View tvSkipView;

  @UiThread
  public ExamTypeActivity_ViewBinding(ExamTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamTypeActivity_ViewBinding(final ExamTypeActivity target, View source) {
    this.target = target;

    View view;
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    // The debouncing listener drops rapid repeat taps, which keeps a double tap from starting the
    // area screen or the skip request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onViewClicked'");
    tvSkipView = view;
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
    ExamTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvType = null;

    // Removing the listeners stops the views from calling into the activity after unbind, when its
    // fields are null.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
  }
}
