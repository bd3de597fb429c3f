/*
 * Connects InterviewSimulationActivity's annotated fields to the views in its layout and routes
 * eight clickable views to its onViewClicked. The constructor looks up each view by id and throws
 * at once if one is missing or of the wrong type. It keeps a reference to each clicked view so
 * that unbind can later remove those listeners and set the activity's fields back to null.
 * ButterKnife.bind in the activity's onCreate creates it, and the activity's onDestroy calls
 * unbind once.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.belriro.view.CircularProgressView;
import com.belriro.view.ClearEditText;

public class InterviewSimulationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks a binder that has already been
   * cleared.
   */
  private InterviewSimulationActivity target;

  /**
   * The click-source views are kept only so that unbind can detach their listeners; views that are
   * bound but never clicked are not kept.
   */
  private View viewBtnStart;

  private View viewTvSkip;

  private View viewBtnEnd;

  private View viewBtnBuy;

  private View viewTvQq;

  private View viewIvBack;

  private View viewIvVoice;

  private View viewBtnAgain;

  @UiThread
  public InterviewSimulationActivity_ViewBinding(InterviewSimulationActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewSimulationActivity_ViewBinding(final InterviewSimulationActivity target,
      View source) {
    this.target = target;

    // Reused for each view that is both looked up and given a click listener.
    View view;
    // findRequiredViewAsType throws with the quoted field name if the id is absent from the layout
    // or the view is not of the given class.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", PolyvVideoView.class);
    target.tvTitleNumber = Utils.findRequiredViewAsType(source, R.id.tv_title_number, "field 'tvTitleNumber'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvCompleteCount = Utils.findRequiredViewAsType(source, R.id.tv_complete_count, "field 'tvCompleteCount'", TextView.class);
    target.tvExamName = Utils.findRequiredViewAsType(source, R.id.tv_exam_name, "field 'tvExamName'", ClearEditText.class);
    target.rlInterviewOne = Utils.findRequiredViewAsType(source, R.id.rl_interview_one, "field 'rlInterviewOne'", RelativeLayout.class);
    // iv_voice is both a field and a click source, so it is found once, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewIvVoice = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, which adds to the ButtonUtils check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llVoiceTest = Utils.findRequiredViewAsType(source, R.id.ll_voice_test, "field 'llVoiceTest'", LinearLayout.class);
    target.llVoiceEnd = Utils.findRequiredViewAsType(source, R.id.ll_voice_end, "field 'llVoiceEnd'", LinearLayout.class);
    target.rlInterviewTwo = Utils.findRequiredViewAsType(source, R.id.rl_interview_two, "field 'rlInterviewTwo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    viewBtnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    viewBtnStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.llExamName = Utils.findRequiredViewAsType(source, R.id.ll_exam_name, "field 'llExamName'", LinearLayout.class);
    target.tvExerciseTime = Utils.findRequiredViewAsType(source, R.id.tv_exercise_time, "field 'tvExerciseTime'", TextView.class);
    target.mCircularProgressView = Utils.findRequiredViewAsType(source, R.id.circularProgressView, "field 'mCircularProgressView'", CircularProgressView.class);
    // These views only receive clicks and have no field in the activity, so they are looked up
    // without a type cast.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onViewClicked'");
    viewTvSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_again, "method 'onViewClicked'");
    viewBtnAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end, "method 'onViewClicked'");
    viewBtnEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onViewClicked'");
    viewTvQq = view;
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
    InterviewSimulationActivity target = this.target;
    // A second unbind call throws instead of failing on the listener views, which are already null
    // by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above holds even for a later call.
    this.target = null;

    target.tvTitleNumber = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvCompleteCount = null;
    target.tvExamName = null;
    target.rlInterviewOne = null;
    target.ivVoice = null;
    target.llVoiceTest = null;
    target.llVoiceEnd = null;
    target.rlInterviewTwo = null;
    target.btnBuy = null;
    target.btnStart = null;
    target.ivLock = null;
    target.llExamName = null;
    target.tvExerciseTime = null;
    target.mCircularProgressView = null;
    target.videoView = null;

    // Removing the listeners drops the views' references to the activity, and setting the fields
    // to null lets both be collected.
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewBtnEnd.setOnClickListener(null);
    viewBtnEnd = null;
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
    viewTvQq.setOnClickListener(null);
    viewTvQq = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvVoice.setOnClickListener(null);
    viewIvVoice = null;
    viewBtnAgain.setOnClickListener(null);
    viewBtnAgain = null;
  }
}
