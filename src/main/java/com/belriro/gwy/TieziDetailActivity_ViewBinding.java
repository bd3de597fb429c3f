/*
 * Connects TieziDetailActivity's annotated fields to views found under a root view. Clicks on the
 * back button and the comment bar go to onViewClicked through DebouncingOnClickListener. unbind
 * clears those fields and listeners and may run only once.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

public class TieziDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private TieziDetailActivity target;

  /**
   * Kept so unbind can detach the listener from this view.
   */
  private View view2131297059;

  private View view2131297833;

  @UiThread
  public TieziDetailActivity_ViewBinding(TieziDetailActivity target) {
    // Uses the window's decor view as the root, so views are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TieziDetailActivity_ViewBinding(final TieziDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field description if the view is missing or of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131297059 = view;
    // The debouncing listener ignores a click that comes before the previous one has been
    // re-enabled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_comment, "method 'onViewClicked'");
    view2131297833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TieziDetailActivity target = this.target;
    // Guards against a second unbind; target is cleared before the fields so the state is marked
    // cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    // Listeners are removed so the views no longer reach the activity through these anonymous
    // classes.
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131297833.setOnClickListener(null);
    view2131297833 = null;
  }
}
