package com.belriro.gwy.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belriro.gwy.R;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

public class CourseListByTypeActivity_ViewBinding implements Unbinder {
  private CourseListByTypeActivity target;

  private View view_tv_cancel;

  @UiThread
  public CourseListByTypeActivity_ViewBinding(CourseListByTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseListByTypeActivity_ViewBinding(final CourseListByTypeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view_tv_cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseListByTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    view_tv_cancel.setOnClickListener(null);
    view_tv_cancel = null;
  }
}
