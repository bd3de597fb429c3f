/*
 * Binds ShenlunSubmitActivity's tvTitle and rvAnswer from the source view tree. It gives iv_back,
 * btn_edit and btn_sumit debounced click listeners, all forwarding to target.onViewClicked, which
 * dispatches by id. The three click views are kept in fields so unbind can detach their listeners
 * after nulling the bound fields.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShenlunSubmitActivity_ViewBinding implements Unbinder {
  private ShenlunSubmitActivity target;

  /**
   * These fields keep the three clickable views so unbind can remove their listeners.
   */
  private View view7f09007f;

  private View view7f09013d;

  private View view7f090143;

  @UiThread
  public ShenlunSubmitActivity_ViewBinding(ShenlunSubmitActivity target) {
    // Searches the whole window's decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShenlunSubmitActivity_ViewBinding(final ShenlunSubmitActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or of the wrong
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f09007f = view;
    // Rapid repeat clicks are debounced before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onViewClicked'");
    view7f09013d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sumit, "method 'onViewClicked'");
    view7f090143 = view;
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
    ShenlunSubmitActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvAnswer = null;

    // Listeners are detached and the references dropped, so the views no longer point back to the
    // activity.
    view7f09007f.setOnClickListener(null);
    view7f09007f = null;
    view7f09013d.setOnClickListener(null);
    view7f09013d = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
  }
}
