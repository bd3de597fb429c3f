/*
 * Connects SetPwdActivity's layout to its fields and click handling. The constructor finds each
 * required view in the source view and assigns it to the activity. It also routes taps on the
 * submit button, code link, back icon and customer link to onViewClicked through debouncing
 * listeners. unbind clears those fields and listeners and can run once; a second call throws
 * IllegalStateException.
 */
package com.belriro.gwy.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.ClearEditText;

public class SetPwdActivity_ViewBinding implements Unbinder {
    private SetPwdActivity target;
    /**
     * Clicked views are kept so unbind can detach their listeners. view2131296657 holds
     * btn_submit, view2131298615 tv_code, view2131297225 iv_back and view2131298648 tv_customer.
     */
    private View view2131296657;
    private View view2131298615;
    private View view2131297225;
    private View view2131298648;

    @UiThread
    public SetPwdActivity_ViewBinding(SetPwdActivity target) {
        // Searches the whole window decor view, so it has to run after setContentView has inflated
        // the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
        this.target = target;

        View view;
        // A lookup fails with an exception if the view is missing or of another class; the string
        // names the field in that error.
        target.tvPwdType = Utils.findRequiredViewAsType(source, R.id.tv_pwd_type, "field 'tvPwdType'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.llStepOne = Utils.findRequiredViewAsType(source, R.id.ll_step_one, "field 'llStepOne'", LinearLayout.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", ClearEditText.class);
        target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_pwd_again, "field 'etPwdAgain'", ClearEditText.class);
        target.llStepTwo = Utils.findRequiredViewAsType(source, R.id.ll_step_two, "field 'llStepTwo'", LinearLayout.class);
        // btn_submit and tv_code are both fields and click targets, so each is found once, cast to
        // its field type, kept, then given a listener. iv_back and tv_customer are click targets
        // only.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        view2131296657 = view;
        // DebouncingOnClickListener filters rapid repeated taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        view2131298615 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131297225 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_customer, "method 'onViewClicked'");
        view2131298648 = view;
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
        SetPwdActivity target = this.target;
        // Nulling target first makes any second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPwdType = null;
        target.etPhone = null;
        target.etCode = null;
        target.llStepOne = null;
        target.etPwd = null;
        target.etPwdAgain = null;
        target.llStepTwo = null;
        target.btnSubmit = null;
        target.tvCode = null;

        // Removing the listeners drops their references to the activity.
        view2131296657.setOnClickListener(null);
        view2131296657 = null;
        view2131298615.setOnClickListener(null);
        view2131298615 = null;
        view2131297225.setOnClickListener(null);
        view2131297225 = null;
        view2131298648.setOnClickListener(null);
        view2131298648 = null;
    }
}
