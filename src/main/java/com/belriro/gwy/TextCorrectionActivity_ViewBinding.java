/*
 * Binds TextCorrectionActivity's title and three input fields, and routes clicks on the back icon
 * and the submit button to onViewClicked. It keeps references to those two views so unbind can
 * remove their listeners. The one-argument constructor uses the window's decor view as root, and
 * every lookup throws with the quoted field or method name if the id is absent.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TextCorrectionActivity_ViewBinding implements Unbinder {
    private TextCorrectionActivity target;

    /**
     * Held only so unbind can detach the click listeners it set.
     */
    private View viewIvBack;
    private View viewBtnSubmit;

    @UiThread
    public TextCorrectionActivity_ViewBinding(TextCorrectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextCorrectionActivity_ViewBinding(final TextCorrectionActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.etScore = Utils.findRequiredViewAsType(source, R.id.et_score, "field 'etScore'", EditText.class);
        target.etEg = Utils.findRequiredViewAsType(source, R.id.et_eg, "field 'etEg'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
        // it, so rapid repeated taps are dropped; target is final so these anonymous listeners can
        // call it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        viewBtnSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TextCorrectionActivity target = this.target;
        // Nulling target first makes a second unbind throw; the listeners are removed so the views
        // no longer call into the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etContent = null;
        target.etScore = null;
        target.etEg = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
