/*
 * Binds views for ExerciseListActivity in the ButterKnife style. The constructor fills the
 * activity's four view fields under the source root and gives the back and retry views a debounced
 * click listener, each of which calls the activity's onViewClicked. unbind clears those fields and
 * detaches both listeners.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

public class ExerciseListActivity_ViewBinding implements Unbinder {
  private ExerciseListActivity target;

  /**
   * The back and retry view references are kept only so unbind can remove their click listeners.
   */
  private View iv_backView;

  private View load_btn_retryView;

  @UiThread
  public ExerciseListActivity_ViewBinding(ExerciseListActivity target) {
    // With no source given, the activity's window decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseListActivity_ViewBinding(final ExerciseListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class. The
    // description text appears in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    // The back and retry views are not stored on the activity; only their click listeners are
    // wired.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    iv_backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.load_btn_retry, "method 'onViewClicked'");
    load_btn_retryView = view;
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
    ExerciseListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.rlNoData = null;

    iv_backView.setOnClickListener(null);
    iv_backView = null;
    load_btn_retryView.setOnClickListener(null);
    load_btn_retryView = null;
  }
}
