/*
 * Assigns UserSettingActivity's title, back icon and switch from the source view, and clears them
 * again in unbind, which throws if called twice. No click listeners are set here; the activity
 * wires the back icon and switch itself.
 */
package com.belriro.gwy.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class UserSettingActivity_ViewBinding implements Unbinder {
    private UserSettingActivity target;

    @UiThread
    public UserSettingActivity_ViewBinding(UserSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails if the view is absent from the source view or not of the named class.
     */
    @UiThread
    public UserSettingActivity_ViewBinding(UserSettingActivity target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIv'", ImageView.class);
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.ad_hide, "field 'mSwitch'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSettingActivity target = this.target;
        // Clearing target before the fields makes a repeated unbind throw rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mBackIv = null;
        target.mSwitch = null;
    }
}
