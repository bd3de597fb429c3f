/*
 * Connects a ShenlunSubmitActivity to its layout: it fills the title text and answer list fields
 * and sends clicks on the back, edit and submit views to onViewClicked. unbind reverses this
 * wiring and can only run once.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class ShenlunSubmitActivity_ViewBinding implements Unbinder {
  private ShenlunSubmitActivity target;

  private View view2131297225;

  private View view2131296612;

  private View view2131296658;

  @UiThread
  public ShenlunSubmitActivity_ViewBinding(ShenlunSubmitActivity target) {
    // With no source view given, every lookup searches the activity's whole window decor view, so
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShenlunSubmitActivity_ViewBinding(final ShenlunSubmitActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is missing or the view has another type, so the layout
    // must contain every id used here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The clicked view is kept in a field so that unbind can detach its listener later.
    view2131297225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views share one handler, which tells them apart by the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onViewClicked'");
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sumit, "method 'onViewClicked'");
    view2131296658 = view;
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
    // target is cleared just below, so a second unbind call throws instead of touching nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvAnswer = null;

    view2131297225.setOnClickListener(null);
    view2131297225 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131296658.setOnClickListener(null);
    view2131296658 = null;
  }
}
