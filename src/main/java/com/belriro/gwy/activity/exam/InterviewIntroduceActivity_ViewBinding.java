/*
 * Wires InterviewIntroduceActivity's header, video frame, list and intro texts into its fields,
 * and sends clicks on iv_back and tv_title to its onClick method, which switches on the view id.
 * The constructor searches under the given source view and fails on any missing or wrongly typed
 * id. It keeps the two clickable views so unbind can detach their listeners. After unbind the
 * activity's view fields are null, and a second call throws.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.RoundAngleFrameLayout;

public class InterviewIntroduceActivity_ViewBinding implements Unbinder {
  private InterviewIntroduceActivity target;

  private View ivBackView;

  private View tvTitleView;

  @UiThread
  public InterviewIntroduceActivity_ViewBinding(InterviewIntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewIntroduceActivity_ViewBinding(final InterviewIntroduceActivity target,
      View source) {
    this.target = target;

    View view;
    // iv_back is both a field and a click source, so it is found once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // fl_video must be a RoundAngleFrameLayout; the lookup fails if the layout declares another
    // view type under this id.
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mVideoLayout'", RoundAngleFrameLayout.class);
    target.mExamRv = Utils.findRequiredViewAsType(source, R.id.rv_exam, "field 'mExamRv'", RecyclerView.class);
    target.tvInterviewTitle = Utils.findRequiredViewAsType(source, R.id.tv_interview_title, "field 'tvInterviewTitle'", TextView.class);
    target.tvInterviewDesc = Utils.findRequiredViewAsType(source, R.id.tv_interview_desc, "field 'tvInterviewDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    // tv_title is the area picker trigger; its debounced listener sends the click to the same
    // onClick as the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterviewIntroduceActivity target = this.target;
    // A second unbind throws instead of touching the listener views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.mVideoLayout = null;
    target.mExamRv = null;
    target.tvInterviewTitle = null;
    target.tvInterviewDesc = null;
    target.tvTitle = null;
    target.rlHead = null;

    // Clearing the listeners drops the anonymous listeners that capture the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
