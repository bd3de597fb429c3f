/*
 * Binds the fragment's header views, lists and refresh layout from the inflated layout. Clicks on
 * the area label, my-courses and search views are routed to the fragment's onClick through
 * debouncing listeners. Each clickable view is kept in its own field so that unbind can detach its
 * listener; unbind clears the target's fields and may be called only once.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;

public class CourseIndexFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private CourseIndexFragment target;

  private View view2131297304;

  private View view2131297332;

  private View view2131298572;

  @UiThread
  public CourseIndexFragment_ViewBinding(final CourseIndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted field name
    // appears in the message.
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    view = Utils.findRequiredView(source, R.id.iv_my_courses, "field 'coursesView' and method 'onClick'");
    target.coursesView = view;
    view2131297304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'searchView' and method 'onClick'");
    target.searchView = view;
    view2131297332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onClick'");
    // tvArea is cast to TextView, while the raw view is still kept so its listener can be cleared.
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    view2131298572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rvCourseType = Utils.findRequiredViewAsType(source, R.id.rv_course_type, "field 'rvCourseType'", RecyclerView.class);
    target.rvCourseIndex = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvCourseIndex'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseIndexFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.coursesView = null;
    target.searchView = null;
    target.tvArea = null;
    target.rvCourseType = null;
    target.rvCourseIndex = null;
    target.mRefreshLayout = null;

    // Listeners are removed so the views no longer call back into the fragment.
    view2131297304.setOnClickListener(null);
    view2131297304 = null;
    view2131297332.setOnClickListener(null);
    view2131297332 = null;
    view2131298572.setOnClickListener(null);
    view2131298572 = null;
  }
}
