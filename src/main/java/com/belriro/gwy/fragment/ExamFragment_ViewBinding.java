/*
 * Connects ExamFragment's view fields to the views found by id in a root view. It routes clicks on
 * the area label, bottom banner, more icon and search control to ExamFragment.onViewClicked. All
 * lookups and listener setup happen in the constructor, and unbind later clears the fragment's
 * fields and detaches the four listeners. References to the clicked views are held only so unbind
 * can remove their listeners.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.MyViewPager;

public class ExamFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as released.
   */
  private ExamFragment target;

  private View tvAreaView;

  private View rlBottomView;

  private View ivMoreView;

  private View tikuSearchView;

  @UiThread
  public ExamFragment_ViewBinding(final ExamFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the field and method from the
    // description string; castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's posted
    // reset runs, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'mTabLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", MyViewPager.class);
    target.mCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bottom, "field 'mBottomLayout' and method 'onViewClicked'");
    target.mBottomLayout = Utils.castView(view, R.id.rl_bottom, "field 'mBottomLayout'", RelativeLayout.class);
    rlBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRedPaperIv = Utils.findRequiredViewAsType(source, R.id.iv_red_pager, "field 'mRedPaperIv'", ImageView.class);
    // iv_more and tiku_search have no field in the fragment, only the click handler, so just a
    // listener is set for them.
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiku_search, "method 'onViewClicked'");
    tikuSearchView = view;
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
    ExamFragment target = this.target;
    // A second call throws; ExamFragment nulls its unbinder after the first call, so its onDestroy
    // does not reach here twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArea = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mCountdown = null;
    target.mBottomLayout = null;
    target.mRedPaperIv = null;

    // Listeners are removed so the views no longer reference the fragment through them.
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    rlBottomView.setOnClickListener(null);
    rlBottomView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    tikuSearchView.setOnClickListener(null);
    tikuSearchView = null;
  }
}
