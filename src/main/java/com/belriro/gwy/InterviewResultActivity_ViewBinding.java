/*
 * Connects InterviewResultActivity's @BindView fields and @OnClick handler to the inflated layout.
 * The constructor looks up each id under the source view (the window decor view when only the
 * activity is given), casts it to the field's type and stores it on the activity. Five views get
 * click listeners that forward to onViewClicked. unbind reverses this by nulling those fields and
 * detaching the listeners, and it may be called only once.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.view.RoundAngleImageView;

public class InterviewResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings have been released.
   */
  private InterviewResultActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners, including iv_back and
   * ll_qq, which have no activity field.
   */
  private View ivPlayView;
  private View btnAgainView;
  private View ivBannerView;
  private View ivBackView;
  private View llQqView;

  @UiThread
  public InterviewResultActivity_ViewBinding(InterviewResultActivity target) {
    // Uses the decor view so that ids are searched across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewResultActivity_ViewBinding(final InterviewResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field from the description string.
    // A layout missing any of these views therefore fails at bind time rather than later.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvAnswerTime = Utils.findRequiredViewAsType(source, R.id.tv_answer_time, "field 'tvAnswerTime'", TextView.class);
    target.tvCorrectionTime = Utils.findRequiredViewAsType(source, R.id.tv_correction_time, "field 'tvCorrectionTime'", TextView.class);
    target.tvAnswerUser = Utils.findRequiredViewAsType(source, R.id.tv_answer_user, "field 'tvAnswerUser'", TextView.class);
    target.tvCorrectionTeacher = Utils.findRequiredViewAsType(source, R.id.tv_correction_teacher, "field 'tvCorrectionTeacher'", TextView.class);
    target.rvMyAnswer = Utils.findRequiredViewAsType(source, R.id.rv_my_answer, "field 'rvMyAnswer'", RecyclerView.class);
    target.pbVoice = Utils.findRequiredViewAsType(source, R.id.pb_voice, "field 'pbVoice'", ProgressBar.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    // The view is looked up once and used both for the field and for the listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one, which guards against a double tap running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTeacherVidLayout = Utils.findRequiredViewAsType(source, R.id.ll_teacher_vid, "field 'llTeacherVidLayout'", LinearLayout.class);
    target.tvCorrectContent = Utils.findRequiredViewAsType(source, R.id.tv_correct_content, "field 'tvCorrectContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_again, "field 'btnAgain' and method 'onViewClicked'");
    target.btnAgain = Utils.castView(view, R.id.btn_again, "field 'btnAgain'", Button.class);
    btnAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_banner, "field 'bannerIv' and method 'onViewClicked'");
    target.bannerIv = Utils.castView(view, R.id.iv_banner, "field 'bannerIv'", RoundAngleImageView.class);
    ivBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The back and QQ views carry only a listener; they are held in fields solely so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'onViewClicked'");
    llQqView = view;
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
    InterviewResultActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null. Any later tick or callback touching them
    // would fail, which is why the activity stops its tick before unbinding.
    target.statusBar = null;
    target.tvScore = null;
    target.tvAnswerTime = null;
    target.tvCorrectionTime = null;
    target.tvAnswerUser = null;
    target.tvCorrectionTeacher = null;
    target.rvMyAnswer = null;
    target.pbVoice = null;
    target.tvCurrentTime = null;
    target.tvVideoTime = null;
    target.ivPlay = null;
    target.llTeacherVidLayout = null;
    target.tvCorrectContent = null;
    target.btnAgain = null;
    target.bannerIv = null;
    target.line = null;

    // Detaching the listeners stops clicks from reaching the activity after unbind.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    btnAgainView.setOnClickListener(null);
    btnAgainView = null;
    ivBannerView.setOnClickListener(null);
    ivBannerView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llQqView.setOnClickListener(null);
    llQqView = null;
  }
}
