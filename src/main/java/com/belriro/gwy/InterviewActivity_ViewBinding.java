/*
 * Connects InterviewActivity's annotated fields to the views of activity_interview and routes
 * btn_skip, tv_show_question, iv_back and iv_voice to its onViewClicked; unbind detaches those
 * listeners and clears the fields. ButterKnife.bind in onCreate creates it.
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

public class InterviewActivity_ViewBinding implements Unbinder {
  private InterviewActivity target;
  private View viewBtnSkip;
  private View viewTvShowQuestion;
  private View viewIvBack;
  private View viewIvVoice;

  @UiThread
  public InterviewActivity_ViewBinding(InterviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewActivity_ViewBinding(final InterviewActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", PolyvVideoView.class);
    target.mLoadlayout = Utils.findRequiredViewAsType(source, R.id.ll_load, "field 'mLoadlayout'", LinearLayout.class);
    target.tvWaitTime = Utils.findRequiredViewAsType(source, R.id.tv_wait_time, "field 'tvWaitTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.cpWait = Utils.findRequiredViewAsType(source, R.id.cp_wait, "field 'cpWait'", CircularProgressView.class);
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onViewClicked'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
    viewBtnSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlWait = Utils.findRequiredViewAsType(source, R.id.rl_wait, "field 'rlWait'", RelativeLayout.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.rlEnd = Utils.findRequiredViewAsType(source, R.id.rl_end, "field 'rlEnd'", RelativeLayout.class);
    target.tvShortTime = Utils.findRequiredViewAsType(source, R.id.tv_short_time, "field 'tvShortTime'", TextView.class);
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.circularProgressView, "field 'circularProgressView'", CircularProgressView.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewIvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_question, "field 'tvShowQuestion' and method 'onViewClicked'");
    target.tvShowQuestion = Utils.castView(view, R.id.tv_show_question, "field 'tvShowQuestion'", TextView.class);
    viewTvShowQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    InterviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.mLoadlayout = null;
    target.tvWaitTime = null;
    target.tvStatus = null;
    target.cpWait = null;
    target.btnSkip = null;
    target.rlWait = null;
    target.tvCountdown = null;
    target.tvEnd = null;
    target.rlEnd = null;
    target.tvShortTime = null;
    target.circularProgressView = null;
    target.ivVoice = null;
    target.tvShowQuestion = null;

    viewBtnSkip.setOnClickListener(null);
    viewBtnSkip = null;
    viewTvShowQuestion.setOnClickListener(null);
    viewTvShowQuestion = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvVoice.setOnClickListener(null);
    viewIvVoice = null;
  }
}
