package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.banner.CustomBanner;
import com.flyco.tablayout.SlidingTabLayout;
import com.belriro.gwy.R;
import com.belriro.view.MyViewPager;

/**
 * Connects SurveyFragment's annotated fields and its click handler to the views of its layout. The
 * constructor looks up each view by id in source, assigns it to the fragment field of the same
 * name, and sends clicks on the seven clickable views to onViewClicked. unbind reverses all of
 * this: it sets the fragment fields to null and removes the click listeners. Each instance can be
 * unbound only once.
 */
public class SurveyFragment_ViewBinding implements Unbinder {
  private SurveyFragment target;

  /**
   * Click views are kept here so that unbind can remove their listeners.
   */
  private View randomAnswerView;
  private View previousExampapersView;
  private View myNotesView;
  private View retrainingView;
  private View mockView;

  private View noExamView;

  private View changeExamView;

  /**
   * Each lookup is required, so a layout without one of these ids fails right here with an
   * exception that names the field or method.
   */
  @UiThread
  public SurveyFragment_ViewBinding(final SurveyFragment target, View source) {
    this.target = target;

    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_header, "field 'mAdLayout'", RelativeLayout.class);
    target.mTopBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mTopBanner'", CustomBanner.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabs'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", MyViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mModeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mode, "field 'mModeLayout'", RelativeLayout.class);
    target.mModeTv = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mModeTv'", TextView.class);
    target.mMockType = Utils.findRequiredViewAsType(source, R.id.tv_mock_type, "field 'mMockType'", TextView.class);
    target.mMockTitle = Utils.findRequiredViewAsType(source, R.id.tv_mock_title, "field 'mMockTitle'", TextView.class);
    target.mMockDesc = Utils.findRequiredViewAsType(source, R.id.tv_mock_desc, "field 'mMockDesc'", TextView.class);
    target.mMockLayout = Utils.findRequiredViewAsType(source, R.id.ll_mock, "field 'mMockLayout'", LinearLayout.class);

    // DebouncingOnClickListener drops a second click that comes in before the first one has
    // finished, so a fast double tap opens only one screen.
    randomAnswerView = Utils.findRequiredView(source, R.id.ll_random_answer, "method 'onViewClicked'");
    randomAnswerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    previousExampapersView = Utils.findRequiredView(source, R.id.ll_previous_exampapers, "method 'onViewClicked'");
    previousExampapersView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    myNotesView = Utils.findRequiredView(source, R.id.ll_my_notes, "method 'onViewClicked'");
    myNotesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    retrainingView = Utils.findRequiredView(source, R.id.ll_retraining, "method 'onViewClicked'");
    retrainingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    mockView = Utils.findRequiredView(source, R.id.rl_mock, "method 'onViewClicked'");
    mockView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    noExamView = Utils.findRequiredView(source, R.id.ll_no_exam, "method 'onViewClicked'");
    noExamView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    changeExamView = Utils.findRequiredView(source, R.id.tv_change_exam, "method 'onViewClicked'");
    changeExamView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyFragment target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why the fragment's callbacks check
    // them before use.
    target.mAdLayout = null;
    target.mTopBanner = null;
    target.mAppBarLayout = null;
    target.tabs = null;
    target.mViewPager = null;
    target.swipeRefreshLayout = null;
    target.mModeLayout = null;
    target.mModeTv = null;
    target.mMockType = null;
    target.mMockTitle = null;
    target.mMockDesc = null;
    target.mMockLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    randomAnswerView.setOnClickListener(null);
    randomAnswerView = null;
    previousExampapersView.setOnClickListener(null);
    previousExampapersView = null;
    myNotesView.setOnClickListener(null);
    myNotesView = null;
    retrainingView.setOnClickListener(null);
    retrainingView = null;
    mockView.setOnClickListener(null);
    mockView = null;
    noExamView.setOnClickListener(null);
    noExamView = null;
    changeExamView.setOnClickListener(null);
    changeExamView = null;
  }
}
