/*
 * Binds views from the fragment's layout into the fragment's fields and routes clicks to its
 * handler. The constructor looks up each view by id in the given root view and assigns it to a
 * field on the target. It also attaches one debouncing click listener to each of three views, and
 * every listener calls the same onViewClicked method. It keeps its own references to those three
 * views so that unbind can detach their listeners later. unbind may run once: it clears the
 * fields, drops the target and removes the listeners.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuestionDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks bindings that are already cleared.
   */
  private QuestionDetailFragment target;

  /**
   * Held only so unbind can remove this view's click listener, because the fragment field is
   * nulled first.
   */
  private View btnAnswerView;

  private View rlAnswerView;

  private View rlExamplesAnswerView;

  @UiThread
  public QuestionDetailFragment_ViewBinding(final QuestionDetailFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description when the id is missing from the layout,
    // so layout and fields must stay in step.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTotalWords = Utils.findRequiredViewAsType(source, R.id.tv_total_words, "field 'tvTotalWords'", TextView.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.examplesLine = Utils.findRequiredView(source, R.id.examples_line, "field 'examplesLine'");
    target.tvExamplesAnswer = Utils.findRequiredViewAsType(source, R.id.tv_examples_answer, "field 'tvExamplesAnswer'", TextView.class);
    target.ivExamplesRight = Utils.findRequiredViewAsType(source, R.id.iv_examples_right, "field 'ivExamplesRight'", ImageView.class);
    target.tvExamplesTotalWords = Utils.findRequiredViewAsType(source, R.id.tv_examples_total_words, "field 'tvExamplesTotalWords'", TextView.class);
    target.llExamplesAnswer = Utils.findRequiredViewAsType(source, R.id.ll_examples_answer, "field 'llExamplesAnswer'", LinearLayout.class);
    // This view is both a field and a click target, so it is looked up once, then cast and wired.
    view = Utils.findRequiredView(source, R.id.btn_answer, "field 'btnAnswer' and method 'onViewClicked'");
    target.btnAnswer = Utils.castView(view, R.id.btn_answer, "field 'btnAnswer'", Button.class);
    btnAnswerView = view;
    // The debouncing listener collapses rapid repeated taps into one call to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for clicks, so no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.rl_answer, "method 'onViewClicked'");
    rlAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Uses the same handler as the other two views, so onViewClicked must tell them apart by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.rl_examples_answer, "method 'onViewClicked'");
    rlExamplesAnswerView = view;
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
    QuestionDetailFragment target = this.target;
    // A second call to unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.tvAnswer = null;
    target.ivRight = null;
    target.tvTotalWords = null;
    target.llAnswer = null;
    target.examplesLine = null;
    target.tvExamplesAnswer = null;
    target.ivExamplesRight = null;
    target.tvExamplesTotalWords = null;
    target.llExamplesAnswer = null;
    target.btnAnswer = null;

    // Listeners are removed after the fields are cleared, using the references this binding kept.
    btnAnswerView.setOnClickListener(null);
    btnAnswerView = null;
    rlAnswerView.setOnClickListener(null);
    rlAnswerView = null;
    rlExamplesAnswerView.setOnClickListener(null);
    rlExamplesAnswerView = null;
  }
}
