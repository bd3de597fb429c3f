/*
 * Binds rvArea and the click handlers of ExamAreaActivity to views under a root, by default the
 * activity's decor view. A submit tap calls both onViewClicked overloads, the no-argument one
 * first. The back button calls only the View overload. Both listeners are
 * DebouncingOnClickListener, which drops rapid repeat taps. unbind clears the activity reference,
 * nulls rvArea and detaches both listeners, and it throws on a second call.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExamAreaActivity_ViewBinding implements Unbinder {
  private ExamAreaActivity target;

  /**
   * Kept so that unbind can remove the listener set on this button.
   */
  private View btnSubmitView;

  private View ivBackView;

  @UiThread
  public ExamAreaActivity_ViewBinding(ExamAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamAreaActivity_ViewBinding(final ExamAreaActivity target, View source) {
    this.target = target;

    View view;
    target.rvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked' and method 'onViewClicked'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both handlers receive the same tap, in this order.
        target.onViewClicked();
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    ExamAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvArea = null;

    // Listeners are removed so the views no longer call into the released activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
