/*
 * Wires the recording screen's views into InterviewRecorderActivity's fields, including a
 * WaveLineView, and sends clicks on back, start-record, again and complete to its single onClick
 * method. Each lookup searches below the source view and fails if the id is missing or has the
 * wrong type. Views with click handlers are also kept here so unbind can remove their listeners.
 * tv_again and tv_complete exist only as click sources and have no activity field. unbind may run
 * once; it nulls the activity's fields and the kept listener views.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

import jaygoo.widget.wlv.WaveLineView;

public class InterviewRecorderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first so a repeated call is detected.
   */
  private InterviewRecorderActivity target;

  private View ivBackView;

  private View ivStartRecordView;

  private View tvAgainView;

  private View tvCompleteView;

  @UiThread
  public InterviewRecorderActivity_ViewBinding(InterviewRecorderActivity target) {
    // Binding against the decor view needs the activity's content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewRecorderActivity_ViewBinding(final InterviewRecorderActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.waveLineView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'waveLineView'", WaveLineView.class);
    // The start-record button is both stored and clickable, so onClick receives it by id alongside
    // the other three click sources.
    view = Utils.findRequiredView(source, R.id.iv_start_record, "field 'ivStartRecord' and method 'onClick'");
    target.ivStartRecord = Utils.castView(view, R.id.iv_start_record, "field 'ivStartRecord'", ImageView.class);
    ivStartRecordView = view;
    // The debouncing state is shared across all bound views, so repeat clicks that arrive within
    // the same main-thread frame are dropped on any of them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_again has no field on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.tv_again, "method 'onClick'");
    tvAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_complete is likewise a click source only, so this binding's tvCompleteView holds the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    tvCompleteView = view;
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
    InterviewRecorderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvRecordTime = null;
    target.waveLineView = null;
    target.ivStartRecord = null;

    // Removing the listeners releases the activity that they capture.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivStartRecordView.setOnClickListener(null);
    ivStartRecordView = null;
    tvAgainView.setOnClickListener(null);
    tvAgainView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
