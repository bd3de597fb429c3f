/*
 * Binds the login screen's views to fields of a NewLoginActivity and sends clicks on ten views to
 * its single onViewClicked handler, then undoes both on unbind. The constructor looks up each view
 * by id under a root view and casts and stores the ones the activity declares as fields. It also
 * wraps every clickable view in a debouncing listener and keeps that view here. unbind may run
 * once, after construction, and clears both the activity's fields and these references.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.view.ClearEditText;

public class NewLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as already
   * cleared.
   */
  private NewLoginActivity target;

  /**
   * Each of these view fields holds a clickable view only so unbind can detach its listener later.
   */
  private View tvSubmitView;

  private View tvCodeView;

  private View ivBackView;

  private View tvForgetPwdView;

  private View tvAgreementView;

  private View btnLoginView;

  private View tvCustomerView;

  private View llQqView;

  private View llWxView;

  private View tvPolicyView;

  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target) {
    // The window's decor view is the root, so any id in the activity's layout can be found beneath
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted
    // description goes into that error.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // The debouncing listener swallows repeat clicks that arrive in quick succession, so a double
    // tap on submit triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All ten listeners call the same method with the clicked view, so the activity has to
        // tell them apart by the view's id.
        target.onViewClicked(clicked);
      }
    });
    // These views are looked up and cast in one step and get no click listener.
    target.tvLoginType = Utils.findRequiredViewAsType(source, R.id.tv_login_type, "field 'tvLoginType'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", RelativeLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.rlPwd = Utils.findRequiredViewAsType(source, R.id.rl_pwd, "field 'rlPwd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    // From here on the clickable views get a listener but no activity field, so only this binding
    // holds a reference to them.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer, "method 'onViewClicked'");
    tvCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'onViewClicked'");
    llQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx, "method 'onViewClicked'");
    llWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onViewClicked'");
    tvPolicyView = view;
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
    NewLoginActivity target = this.target;
    // A second call to unbind ends up here and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the remaining fields, so any later call to unbind is rejected at
    // the check above.
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even while the activity
    // object lives on.
    target.tvSubmit = null;
    target.tvLoginType = null;
    target.etPhone = null;
    target.etCode = null;
    target.rlCode = null;
    target.etPwd = null;
    target.rlPwd = null;
    target.tvCode = null;
    target.ivBack = null;
    target.cbAgreement = null;

    // Each anonymous listener captures the activity, so removing it breaks the view-to-activity
    // reference. Every view field must still be non-null here, which holds because the constructor
    // fills all ten.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvCustomerView.setOnClickListener(null);
    tvCustomerView = null;
    llQqView.setOnClickListener(null);
    llQqView = null;
    llWxView.setOnClickListener(null);
    llWxView = null;
    tvPolicyView.setOnClickListener(null);
    tvPolicyView = null;
  }
}
