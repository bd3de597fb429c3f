/*
 * Connects CreateTieziActivity's annotated fields and click handler to the views in its layout,
 * and undoes that on unbind. Every field is looked up by id in a source view, which defaults to
 * the window's decor view. Each of the five clickable views gets a DebouncingOnClickListener that
 * filters rapid repeat taps and forwards to onViewClicked. Those views are also kept in fields so
 * unbind can remove their listeners.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateTieziActivity_ViewBinding implements Unbinder {
  private CreateTieziActivity target;

  /**
   * Kept only so unbind can detach the listener; the same holds for the other view fields below.
   */
  private View view2131298869;

  private View view2131297324;

  private View view2131297375;

  private View view2131297059;

  private View view2131296533;

  @UiThread
  public CreateTieziActivity_ViewBinding(CreateTieziActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateTieziActivity_ViewBinding(final CreateTieziActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails fast with an exception if the layout lacks this id, and the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131298869 = view;
    // Every clickable view routes to the single onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ftzt, "field 'llFtzt' and method 'onViewClicked'");
    target.llFtzt = Utils.castView(view, R.id.ll_ftzt, "field 'llFtzt'", LinearLayout.class);
    view2131297324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSubjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_subject_title, "field 'tvSubjectTitle'", TextView.class);
    target.tvSubjectTime = Utils.findRequiredViewAsType(source, R.id.tv_subject_time, "field 'tvSubjectTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_subject, "field 'llSubject' and method 'onViewClicked'");
    target.llSubject = Utils.castView(view, R.id.ll_subject, "field 'llSubject'", LinearLayout.class);
    view2131297375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The back and push views have no activity field, only a click binding, so they are stored
    // here alone.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131297059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_push, "method 'onViewClicked'");
    view2131296533 = view;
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
    // A second call throws, because target is nulled on the first call.
    CreateTieziActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops references between the activity and its views once
    // the activity is destroyed.
    target.tvSubmit = null;
    target.tvTitle = null;
    target.llFtzt = null;
    target.tvSubjectTitle = null;
    target.tvSubjectTime = null;
    target.llSubject = null;
    target.rvPhoto = null;
    target.etContent = null;

    view2131298869.setOnClickListener(null);
    view2131298869 = null;
    view2131297324.setOnClickListener(null);
    view2131297324 = null;
    view2131297375.setOnClickListener(null);
    view2131297375 = null;
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
