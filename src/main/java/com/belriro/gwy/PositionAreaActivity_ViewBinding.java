/*
 * Connects PositionAreaActivity's four @BindView fields to the views with matching ids, and clears
 * them again on unbind. ButterKnife.bind(this) in the activity's onCreate produces this binding,
 * rooted at the window's decor view.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PositionAreaActivity_ViewBinding implements Unbinder {

    private PositionAreaActivity target;

    @UiThread
    public PositionAreaActivity_ViewBinding(PositionAreaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PositionAreaActivity_ViewBinding(PositionAreaActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent or the view has
        // another type, so a layout mismatch fails at bind time.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvProvince = Utils.findRequiredViewAsType(source, R.id.rv_province, "field 'rvProvince'", RecyclerView.class);
        target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PositionAreaActivity target = this.target;
        // Unbinding is allowed once. The target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.rvProvince = null;
        target.rvCity = null;
    }
}
