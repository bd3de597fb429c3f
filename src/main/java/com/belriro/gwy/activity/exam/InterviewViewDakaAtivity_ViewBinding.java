/*
 * Finds the activity's view fields by id under a root view and sends clicks on five views to the
 * activity's single onClick method. It keeps references to those five views so that unbind can
 * remove their listeners later. The constructor fills the fields and unbind clears them; unbind
 * may run only once.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.RoundAngleFrameLayout;

public class InterviewViewDakaAtivity_ViewBinding implements Unbinder {
  private InterviewViewDakaAtivity target;

  /**
   * Each of these holds a view whose click listener was set here, so unbind can remove it.
   */
  private View view2131298910;

  private View view2131297342;

  private View view2131297225;

  private View view2131298792;

  private View view2131298997;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run, as
   * it does in onCreate.
   */
  @UiThread
  public InterviewViewDakaAtivity_ViewBinding(InterviewViewDakaAtivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewViewDakaAtivity_ViewBinding(final InterviewViewDakaAtivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is of another type; the quoted field
    // name goes into that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mVideoLayout'", RoundAngleFrameLayout.class);
    target.tvInterviewTitle = Utils.findRequiredViewAsType(source, R.id.tv_interview_title, "field 'tvInterviewTitle'", TextView.class);
    target.tvInterviewDesc = Utils.findRequiredViewAsType(source, R.id.tv_interview_desc, "field 'tvInterviewDesc'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    // This view is both stored in a field and given a listener, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_start_task, "field 'tvStartTask' and method 'onClick'");
    target.tvStartTask = Utils.castView(view, R.id.tv_start_task, "field 'tvStartTask'", TextView.class);
    view2131298910 = view;
    // A debouncing listener drops rapid repeat clicks, so one tap does not start the task twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sjt, "field 'ivSjt' and method 'onClick'");
    target.ivSjt = Utils.castView(view, R.id.iv_sjt, "field 'ivSjt'", ImageView.class);
    view2131297342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvExam = Utils.findRequiredViewAsType(source, R.id.rv_exam, "field 'rvExam'", RecyclerView.class);
    target.llExam = Utils.findRequiredViewAsType(source, R.id.ll_exam, "field 'llExam'", LinearLayout.class);
    target.rvRanking = Utils.findRequiredViewAsType(source, R.id.rv_ranking, "field 'rvRanking'", RecyclerView.class);
    target.llRanking = Utils.findRequiredViewAsType(source, R.id.ll_ranking, "field 'llRanking'", LinearLayout.class);
    target.mCountDownTv = Utils.findRequiredViewAsType(source, R.id.tv_countDown, "field 'mCountDownTv'", TextView.class);
    // The back, notice and assistant views are bound only for clicks; the activity keeps no field
    // for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131297225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "method 'onClick'");
    view2131298792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhujiao, "method 'onClick'");
    view2131298997 = view;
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
    InterviewViewDakaAtivity target = this.target;
    // A second call fails here, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null; code that can still run then, such as a
    // countdown tick, has to check them.
    target.tvTitle = null;
    target.tvSubmit = null;
    target.mVideoLayout = null;
    target.tvInterviewTitle = null;
    target.tvInterviewDesc = null;
    target.tvNumber = null;
    target.tvStartTask = null;
    target.ivSjt = null;
    target.rvExam = null;
    target.llExam = null;
    target.rvRanking = null;
    target.llRanking = null;
    target.mCountDownTv = null;

    // Removing the listeners stops these views from holding a reference to the activity after
    // unbind.
    view2131298910.setOnClickListener(null);
    view2131298910 = null;
    view2131297342.setOnClickListener(null);
    view2131297342 = null;
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
    view2131298792.setOnClickListener(null);
    view2131298792 = null;
    view2131298997.setOnClickListener(null);
    view2131298997 = null;
  }
}
