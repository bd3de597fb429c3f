/*
 * Connects ExpoundDetailActivity's annotated fields and click method to the views in its layout,
 * and undoes this on unbind. The constructor looks up each required view under the given root and
 * assigns it to the target's fields; if a view is missing or has the wrong type, it throws with
 * the quoted description. Four views (pause, back, more and answer) all forward clicks to the
 * single onViewClicked, which switches on the view id. These views are kept in fields only so that
 * unbind can detach their listeners.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.view.MyViewPager;

public class ExpoundDetailActivity_ViewBinding implements Unbinder {
  private ExpoundDetailActivity target;

  private View pauseTimeView;
  private View backView;
  private View moreView;
  private View answerView;

  @UiThread
  public ExpoundDetailActivity_ViewBinding(ExpoundDetailActivity target) {
    // The one-argument form uses the window's decor view as the root, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpoundDetailActivity_ViewBinding(final ExpoundDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MyViewPager.class);
    target.chronView = Utils.findRequiredViewAsType(source, R.id.chron_view, "field 'chronView'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.iv_pause_time, "field 'pauseTimeIv' and method 'onViewClicked'");
    target.pauseTimeIv = Utils.castView(view, R.id.iv_pause_time, "field 'pauseTimeIv'", ImageView.class);
    pauseTimeView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_answer, "method 'onViewClicked'");
    answerView = view;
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
    ExpoundDetailActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.chronView = null;
    target.pauseTimeIv = null;

    // Removing the listeners drops the anonymous classes' hold on the target, and nulling the
    // fields drops the views.
    pauseTimeView.setOnClickListener(null);
    pauseTimeView = null;
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    answerView.setOnClickListener(null);
    answerView = null;
  }
}
