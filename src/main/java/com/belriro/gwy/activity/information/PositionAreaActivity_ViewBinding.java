/*
 * Assigns PositionAreaActivity's four view fields from the layout and clears them in unbind. No
 * click listeners are attached here; the activity sets its own back-button listener in initEvent,
 * so unbind only has fields to null.
 */
package com.belriro.gwy.activity.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class PositionAreaActivity_ViewBinding implements Unbinder {
    private PositionAreaActivity target;

    @UiThread
    public PositionAreaActivity_ViewBinding(PositionAreaActivity target) {
        // Looks up views under the decor view, so the layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PositionAreaActivity_ViewBinding(PositionAreaActivity target, View source) {
        this.target = target;

        // Each required lookup fails if the id is absent from the layout or the view has a
        // different type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvProvince = Utils.findRequiredViewAsType(source, R.id.rv_province, "field 'rvProvince'", RecyclerView.class);
        target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PositionAreaActivity target = this.target;
        // Guards against unbinding twice, since target is cleared right after.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.rvProvince = null;
        target.rvCity = null;
    }
}
