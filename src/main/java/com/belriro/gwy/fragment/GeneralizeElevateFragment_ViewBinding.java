/*
 * Connects the fragment's bound fields to views found under the given root and sends taps on the
 * submit button and the bottom answer area to its onClick. Both tapped views are kept so unbind
 * can later detach their listeners and clear the fields.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;

public class GeneralizeElevateFragment_ViewBinding implements Unbinder {
  private GeneralizeElevateFragment target;

  /**
   * Holds the submit view only so unbind can remove its listener.
   */
  private View view2131298921;

  private View view2131297492;

  @UiThread
  public GeneralizeElevateFragment_ViewBinding(final GeneralizeElevateFragment target, View source
      ) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_submit_answer, "field 'tvSubmitAnswer' and method 'onClick'");
    target.tvSubmitAnswer = Utils.castView(view, R.id.tv_submit_answer, "field 'tvSubmitAnswer'", TextView.class);
    view2131298921 = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvInputAnswer = Utils.findRequiredViewAsType(source, R.id.tv_input_answer, "field 'tvInputAnswer'", TextView.class);
    // This area has no field on the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.ll_bottom_answer, "method 'onClick'");
    view2131297492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralizeElevateFragment target = this.target;
    // unbind works only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.tvSubmitAnswer = null;
    target.tvInputAnswer = null;

    view2131298921.setOnClickListener(null);
    view2131298921 = null;
    view2131297492.setOnClickListener(null);
    view2131297492 = null;
  }
}
