/*
 * Connects RecruitFragment to its layout: the constructor looks up each view by id in source,
 * stores the ones the fragment keeps as fields, and gives every clickable view a debouncing
 * listener that forwards to the fragment's onClick. The views with listeners are also kept here so
 * unbind can detach them. unbind clears the fragment's view fields and the listeners and may run
 * only once; a second call throws.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;

public class RecruitFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private RecruitFragment target;

  /**
   * Views kept only so unbind can remove their click listeners; several have no matching field in
   * the fragment.
   */
  private View tvAreaView;
  private View llRecruitView;
  private View rlPerfectResumeView;
  private View ivMyPositionView;
  private View ivResumeView;
  private View ivLocationView;
  private View tvFilterView;
  private View tvResetView;
  private View tvSubmitView;
  private View ivMyCollectionView;

  /**
   * Must run on the UI thread; each required lookup throws if the id is missing from source or,
   * for typed lookups, has the wrong class, so a layout change breaks binding at once rather than
   * later.
   */
  @UiThread
  public RecruitFragment_ViewBinding(final RecruitFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // tv_area is both a field and a click target, so it is looked up untyped first, then cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onClick'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a rapid double tap does
    // not, for example, open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAreaLayout = Utils.findRequiredViewAsType(source, R.id.rl_area, "field 'mAreaLayout'", RelativeLayout.class);
    target.rvCate = Utils.findRequiredViewAsType(source, R.id.rv_cate, "field 'rvCate'", RecyclerView.class);
    // Same pattern for the filter panel, whose own clicks hide it.
    view = Utils.findRequiredView(source, R.id.ll_recruit, "field 'llRecruit' and method 'onClick'");
    target.llRecruit = Utils.castView(view, R.id.ll_recruit, "field 'llRecruit'", LinearLayout.class);
    llRecruitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_perfect_resume, "field 'perfectResumeLayout' and method 'onClick'");
    target.perfectResumeLayout = Utils.castView(view, R.id.rl_perfect_resume, "field 'perfectResumeLayout'", RelativeLayout.class);
    rlPerfectResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These icons have no field in the fragment; only their click listener is wired.
    view = Utils.findRequiredView(source, R.id.iv_my_position, "method 'onClick'");
    ivMyPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_resume, "method 'onClick'");
    ivResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClick'");
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "method 'onClick'");
    tvFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_collection, "method 'onClick'");
    ivMyCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Any override must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target first makes a second call fail fast with IllegalStateException
    // instead of clearing twice.
    RecruitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's view references so it no longer holds the detached view hierarchy.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.tvArea = null;
    target.mAreaLayout = null;
    target.rvCate = null;
    target.llRecruit = null;
    target.perfectResumeLayout = null;

    // Each listener holds target, so removing it keeps the views from holding the fragment.
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    llRecruitView.setOnClickListener(null);
    llRecruitView = null;
    rlPerfectResumeView.setOnClickListener(null);
    rlPerfectResumeView = null;
    ivMyPositionView.setOnClickListener(null);
    ivMyPositionView = null;
    ivResumeView.setOnClickListener(null);
    ivResumeView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    tvFilterView.setOnClickListener(null);
    tvFilterView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivMyCollectionView.setOnClickListener(null);
    ivMyCollectionView = null;
  }
}
