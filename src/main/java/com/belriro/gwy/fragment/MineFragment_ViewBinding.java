/*
 * Connects MineFragment to its inflated layout. The constructor looks up each required view by id,
 * stores ten of them in the fragment's fields, and gives thirteen views a debounced click listener
 * that calls onViewClicked. Each clickable view is also kept in a field of its own so that unbind
 * can detach its listener. unbind is meant to run once after the constructor: it nulls the
 * fragment's fields and the views held here, and a second call throws.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pkmmte.view.CircularImageView;
import com.belriro.gwy.R;
import com.belriro.view.RoundAngleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * Views that carry click listeners, held only so unbind can remove those listeners.
   */
  private View ivUserHeadView;
  private View rlTutorialOrderView;
  private View ivBannerView;
  private View rlCorrectionView;
  private View settingView;
  private View myCoursesView;
  private View courseOrderView;
  private View advisoryView;
  private View examView;
  private View aboutView;
  private View userView;
  private View couponView;
  private View contactView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The avatar is both a field and a click target, so it is found as a plain View, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead' and method 'onViewClicked'");
    target.ivUserHead = Utils.castView(view, R.id.iv_user_head, "field 'ivUserHead'", CircularImageView.class);
    ivUserHeadView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These text views are fields only, with no listener, so the one-step typed lookup is enough
    // and nothing is kept for unbind.
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvTotalTimuNum = Utils.findRequiredViewAsType(source, R.id.tv_totalTimuNum, "field 'tvTotalTimuNum'", TextView.class);
    target.tvExerciseDays = Utils.findRequiredViewAsType(source, R.id.tv_exerciseDays, "field 'tvExerciseDays'", TextView.class);
    target.tvTodayTimuNum = Utils.findRequiredViewAsType(source, R.id.tv_todayTimuNum, "field 'tvTodayTimuNum'", TextView.class);
    target.tvCorrectRate = Utils.findRequiredViewAsType(source, R.id.tv_correctRate, "field 'tvCorrectRate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tutorial_order, "field 'rlTutorialOrder' and method 'onViewClicked'");
    target.rlTutorialOrder = Utils.castView(view, R.id.rl_tutorial_order, "field 'rlTutorialOrder'", RelativeLayout.class);
    rlTutorialOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_banner, "field 'mBannerIv' and method 'onViewClicked'");
    target.mBannerIv = Utils.castView(view, R.id.iv_banner, "field 'mBannerIv'", RoundAngleImageView.class);
    ivBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_correction, "field 'rlCorrection' and method 'onViewClicked'");
    target.rlCorrection = Utils.castView(view, R.id.rl_correction, "field 'rlCorrection'", RelativeLayout.class);
    rlCorrectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are click targets only; the fragment has no field for them, so these
    // holders are the only references kept.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_courses, "method 'onViewClicked'");
    myCoursesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_course_order, "method 'onViewClicked'");
    courseOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_advisory, "method 'onViewClicked'");
    advisoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_exam, "method 'onViewClicked'");
    examView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user, "method 'onViewClicked'");
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_coupon, "method 'onViewClicked'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "method 'onViewClicked'");
    contactView = view;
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
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserHead = null;
    target.tvNickName = null;
    target.tvUserName = null;
    target.tvTotalTimuNum = null;
    target.tvExerciseDays = null;
    target.tvTodayTimuNum = null;
    target.tvCorrectRate = null;
    target.rlTutorialOrder = null;
    target.mBannerIv = null;
    target.rlCorrection = null;

    // Removing each listener drops that view's reference to the anonymous class holding the
    // fragment, in case the view outlives the binding.
    ivUserHeadView.setOnClickListener(null);
    ivUserHeadView = null;
    rlTutorialOrderView.setOnClickListener(null);
    rlTutorialOrderView = null;
    ivBannerView.setOnClickListener(null);
    ivBannerView = null;
    rlCorrectionView.setOnClickListener(null);
    rlCorrectionView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    myCoursesView.setOnClickListener(null);
    myCoursesView = null;
    courseOrderView.setOnClickListener(null);
    courseOrderView = null;
    advisoryView.setOnClickListener(null);
    advisoryView = null;
    examView.setOnClickListener(null);
    examView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    userView.setOnClickListener(null);
    userView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    contactView.setOnClickListener(null);
    contactView = null;
  }
}
