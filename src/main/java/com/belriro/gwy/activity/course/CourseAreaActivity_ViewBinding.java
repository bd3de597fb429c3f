/*
 * Binds the area RecyclerView of CourseAreaActivity and routes clicks on the back button to
 * onViewClicked. unbind() clears the field, removes the click listener and may be called only
 * once.
 */
package com.belriro.gwy.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class CourseAreaActivity_ViewBinding implements Unbinder {
  private CourseAreaActivity target;

  /**
   * The bound back-button view is kept so unbind() can remove its click listener.
   */
  private View view2131297225;

  @UiThread
  public CourseAreaActivity_ViewBinding(CourseAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseAreaActivity_ViewBinding(final CourseAreaActivity target, View source) {
    this.target = target;

    View view;
    target.rvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131297225 = view;
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives right after a
    // handled one, so a fast double tap calls onViewClicked only once.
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
    CourseAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvArea = null;

    // Removing the listener drops the anonymous class's hold on the activity after unbinding.
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
  }
}
