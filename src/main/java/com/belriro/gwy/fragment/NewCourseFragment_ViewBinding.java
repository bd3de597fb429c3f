/*
 * Binds NewCourseFragment to its layout. The constructor looks up each required view in source,
 * assigns four TextViews and the pager to the target's fields, and attaches debouncing click
 * listeners to five views. Every one of those listeners forwards to target.onViewClicked, and its
 * switch picks the action by view id. unbind reverses all of this once: it clears the fields and
 * listeners, and a second call throws.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.MyViewPager;

public class NewCourseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null means unbind has already run.
   */
  private NewCourseFragment target;

  /**
   * These view references exist only so unbind can remove their listeners.
   */
  private View areaView;
  private View coursesView;
  private View storeView;
  private View interviewView;
  private View myCoursesView;

  @UiThread
  public NewCourseFragment_ViewBinding(final NewCourseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string is used
    // in that exception's message.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    areaView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before forwarding the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_courses, "field 'tvCourses' and method 'onViewClicked'");
    target.tvCourses = Utils.castView(view, R.id.tv_courses, "field 'tvCourses'", TextView.class);
    coursesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store, "field 'tvStore' and method 'onViewClicked'");
    target.tvStore = Utils.castView(view, R.id.tv_store, "field 'tvStore'", TextView.class);
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_interview, "field 'tvInterview' and method 'onViewClicked'");
    target.tvInterview = Utils.castView(view, R.id.tv_interview, "field 'tvInterview'", TextView.class);
    interviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager is bound as a field only, with no click listener.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", MyViewPager.class);

    // tv_my_courses has no field on the target, only the click binding.
    view = Utils.findRequiredView(source, R.id.tv_my_courses, "method 'onViewClicked'");
    myCoursesView = view;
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
    NewCourseFragment target = this.target;
    // A second unbind fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest of the work, so the state reads as cleared from this point
    // on.
    this.target = null;

    target.tvArea = null;
    target.tvCourses = null;
    target.tvStore = null;
    target.tvInterview = null;
    target.mViewPager = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment once the
    // fields are cleared.
    areaView.setOnClickListener(null);
    areaView = null;
    coursesView.setOnClickListener(null);
    coursesView = null;
    storeView.setOnClickListener(null);
    storeView = null;
    interviewView.setOnClickListener(null);
    interviewView = null;
    myCoursesView.setOnClickListener(null);
    myCoursesView = null;
  }
}
