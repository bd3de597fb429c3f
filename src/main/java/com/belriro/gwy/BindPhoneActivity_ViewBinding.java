/*
 * Binds BindPhoneActivity's three view fields and its four clickable views by layout id, routing
 * every click through a DebouncingOnClickListener to onViewClicked. The binder holds the clickable
 * views so that unbind can detach their listeners and null the activity's fields.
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

import com.belriro.view.ClearEditText;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    /**
     * Kept only so unbind can remove the click listener from each of the four views.
     */
    private View view2131297059;
    private View view2131298656;
    private View view2131296547;
    private View view2131298686;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups fail when the id is missing from the layout, naming the field or
        // method in the message.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
        // tv_code is both a bound field and a click target, so one lookup serves the cast and the
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        view2131298656 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // iv_back, btn_submit and tv_customer have no fields; they are looked up only to attach
        // the click handler.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131297059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        view2131296547 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_customer, "method 'onViewClicked'");
        view2131298686 = view;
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
        BindPhoneActivity target = this.target;
        // A second unbind throws because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.tvCode = null;
        target.etCode = null;

        // Listeners are removed before the references are dropped so no view still calls into the
        // released activity.
        view2131298656.setOnClickListener(null);
        view2131298656 = null;
        view2131297059.setOnClickListener(null);
        view2131297059 = null;
        view2131296547.setOnClickListener(null);
        view2131296547 = null;
        view2131298686.setOnClickListener(null);
        view2131298686 = null;
    }
}
