/*
 * Implements ButterKnife's Unbinder for EditAnswerActivity. The constructor looks up each
 * annotated view in the source view, casts it and stores it in the activity's fields, and attaches
 * DebouncingOnClickListener instances that forward clicks to onViewClicked. Each view that has a
 * click handler is also kept in one of the numbered view fields, so unbind can detach its
 * listener. unbind clears target first, so a second call throws IllegalStateException, then nulls
 * every bound field and listener.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jaygoo.widget.wlv.WaveLineView;

public class EditAnswerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private EditAnswerActivity target;

  private View view2131297059;

  private View view2131298758;

  private View view2131297175;

  private View view2131298812;

  private View view2131297064;

  private View view2131297356;

  @UiThread
  public EditAnswerActivity_ViewBinding(EditAnswerActivity target) {
    // Uses the activity window's decor view as the search root, so any view in the window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAnswerActivity_ViewBinding(final EditAnswerActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if source has no view with this id or the view is not of
    // the requested class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
    target.tvWords = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'tvWords'", TextView.class);
    // tv_material is both a field and a click target, so it is found once, cast for the field and
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_material, "field 'tvMaterial' and method 'onViewClicked'");
    target.tvMaterial = Utils.castView(view, R.id.tv_material, "field 'tvMaterial'", TextView.class);
    view2131298758 = view;
    // Ignores further clicks until the main thread has reset it, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_question, "field 'tvQuestion' and method 'onViewClicked'");
    target.tvQuestion = Utils.castView(view, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    view2131298812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvCompleted = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tvCompleted'", TextView.class);
    target.ivStartRecord = Utils.findRequiredViewAsType(source, R.id.iv_start_record, "field 'ivStartRecord'", ImageView.class);
    target.waveLineView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'waveLineView'", WaveLineView.class);
    target.rlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rlRecord'", RelativeLayout.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    // These views have a click method but no field, so only the view reference is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131297059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "method 'onViewClicked'");
    view2131297175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onViewClicked'");
    view2131297064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record, "method 'onViewClicked'");
    view2131297356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAnswerActivity target = this.target;
    // Reading and nulling target first makes a repeated unbind fail instead of touching
    // already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds the views after unbinding.
    target.viewPager = null;
    target.tvTitle = null;
    target.tvSubmit = null;
    target.etAnswer = null;
    target.tvWords = null;
    target.tvMaterial = null;
    target.tvQuestion = null;
    target.llBottom = null;
    target.tvCompleted = null;
    target.ivStartRecord = null;
    target.waveLineView = null;
    target.rlRecord = null;
    target.tvRecord = null;

    // Each listener holds the activity as target; removing them cuts the link from the views back
    // to the activity.
    view2131298758.setOnClickListener(null);
    view2131298758 = null;
    view2131298812.setOnClickListener(null);
    view2131298812 = null;
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131297175.setOnClickListener(null);
    view2131297175 = null;
    view2131297064.setOnClickListener(null);
    view2131297064 = null;
    view2131297356.setOnClickListener(null);
    view2131297356 = null;
  }
}
