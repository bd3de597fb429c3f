/*
 * Binds InterviewTimuFragment's views and its single onClick handler. Written by hand (from what
 * butterknife-compiler makes of the fragment) because one click source is given only by its numeric
 * id, 2131298148, which no view of the generated layout carries: that one is bound only when present.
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
import com.belriro.view.RoundAngleFrameLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

public class InterviewTimuFragment_ViewBinding implements Unbinder {
  private InterviewTimuFragment target;

  private View ivStartRecordView;

  private View tvShowParseView;

  private View ivUserAnswerView;

  private View tvVoiceExamView;

  private View tvCommentView;

  private View ivShowAllView;

  private View tvGroupView;

  private View tvSimulationView;

  private View tvGenduView;

  private View ivCloseView;

  private View tvAgainView;

  private View tvCompleteView;

  private View view2131298148;

  @UiThread
  public InterviewTimuFragment_ViewBinding(final InterviewTimuFragment target, View source) {
    this.target = target;

    View view;
    target.rlMode = Utils.findRequiredViewAsType(source, R.id.rl_mode, "field 'rlMode'", RelativeLayout.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_start_record, "field 'mStartIv' and method 'onClick'");
    target.mStartIv = Utils.castView(view, R.id.iv_start_record, "field 'mStartIv'", ImageView.class);
    ivStartRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'ivRedPoint'", ImageView.class);
    target.rlBottomRecord = Utils.findRequiredViewAsType(source, R.id.rl_bottom_record, "field 'rlBottomRecord'", RelativeLayout.class);
    target.rlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rlRecord'", RelativeLayout.class);
    target.tvInterviewIndex = Utils.findRequiredViewAsType(source, R.id.tv_interview_index, "field 'tvInterviewIndex'", TextView.class);
    target.tvInterviewTitle = Utils.findRequiredViewAsType(source, R.id.tv_interview_title, "field 'tvInterviewTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.mExVideoLayout = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'mExVideoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_show_parse, "field 'tvShowParse' and method 'onClick'");
    target.tvShowParse = Utils.castView(view, R.id.tv_show_parse, "field 'tvShowParse'", TextView.class);
    tvShowParseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mParseLayout = Utils.findRequiredViewAsType(source, R.id.rl_parse, "field 'mParseLayout'", RelativeLayout.class);
    target.tvParseContent = Utils.findRequiredViewAsType(source, R.id.tv_parse, "field 'tvParseContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_user_answer, "field 'mUserAnswerIv' and method 'onClick'");
    target.mUserAnswerIv = Utils.castView(view, R.id.iv_user_answer, "field 'mUserAnswerIv'", ImageView.class);
    ivUserAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserAnswerLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_answer, "field 'mUserAnswerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_voice_exam, "field 'tvVoiceExam' and method 'onClick'");
    target.tvVoiceExam = Utils.castView(view, R.id.tv_voice_exam, "field 'tvVoiceExam'", TextView.class);
    tvVoiceExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tvMyAnswer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClick'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mVideoLayout'", RoundAngleFrameLayout.class);
    target.mExamplesAnswerLayout = Utils.findRequiredViewAsType(source, R.id.rl_examples_answer, "field 'mExamplesAnswerLayout'", RelativeLayout.class);
    target.mExamplesLine = Utils.findRequiredView(source, R.id.examples_line, "field 'mExamplesLine'");
    target.mLineView = Utils.findRequiredView(source, R.id.view_line, "field 'mLineView'");
    target.mFrameView = Utils.findRequiredView(source, R.id.view_frame, "field 'mFrameView'");
    view = Utils.findRequiredView(source, R.id.iv_show_all, "field 'mShowAllIv' and method 'onClick'");
    target.mShowAllIv = Utils.castView(view, R.id.iv_show_all, "field 'mShowAllIv'", ImageView.class);
    ivShowAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mExPlayLayout = Utils.findRequiredViewAsType(source, R.id.rl_ex_player, "field 'mExPlayLayout'", RelativeLayout.class);
    target.mUserPlayLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_player, "field 'mUserPlayLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_group, "method 'onClick'");
    tvGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_simulation, "method 'onClick'");
    tvSimulationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gendu, "method 'onClick'");
    tvGenduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_again, "method 'onClick'");
    tvAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = source.findViewById(2131298148);
    view2131298148 = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    InterviewTimuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMode = null;
    target.llAnswer = null;
    target.rlTime = null;
    target.tvTime = null;
    target.mStartIv = null;
    target.ivRedPoint = null;
    target.rlBottomRecord = null;
    target.rlRecord = null;
    target.tvInterviewIndex = null;
    target.tvInterviewTitle = null;
    target.tvContent = null;
    target.mExVideoLayout = null;
    target.tvShowParse = null;
    target.mParseLayout = null;
    target.tvParseContent = null;
    target.mUserAnswerIv = null;
    target.mUserAnswerLayout = null;
    target.tvVoiceExam = null;
    target.tvMyAnswer = null;
    target.tvComment = null;
    target.mVideoLayout = null;
    target.mExamplesAnswerLayout = null;
    target.mExamplesLine = null;
    target.mLineView = null;
    target.mFrameView = null;
    target.mShowAllIv = null;
    target.mExPlayLayout = null;
    target.mUserPlayLayout = null;

    ivStartRecordView.setOnClickListener(null);
    ivStartRecordView = null;
    tvShowParseView.setOnClickListener(null);
    tvShowParseView = null;
    ivUserAnswerView.setOnClickListener(null);
    ivUserAnswerView = null;
    tvVoiceExamView.setOnClickListener(null);
    tvVoiceExamView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    ivShowAllView.setOnClickListener(null);
    ivShowAllView = null;
    tvGroupView.setOnClickListener(null);
    tvGroupView = null;
    tvSimulationView.setOnClickListener(null);
    tvSimulationView = null;
    tvGenduView.setOnClickListener(null);
    tvGenduView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvAgainView.setOnClickListener(null);
    tvAgainView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    if (view2131298148 != null) {
      view2131298148.setOnClickListener(null);
      view2131298148 = null;
    }
  }
}
