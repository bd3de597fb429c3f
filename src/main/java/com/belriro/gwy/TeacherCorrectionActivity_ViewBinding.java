/*
 * Binds TeacherCorrectionActivity's three view fields from a root view and clears them on unbind.
 * The one-argument constructor uses the window's decor view as that root, and each lookup fails
 * with the quoted field name if the id is absent or has another type.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriro.view.CircularProgressView;

public class TeacherCorrectionActivity_ViewBinding implements Unbinder {
    private TeacherCorrectionActivity target;

    @UiThread
    public TeacherCorrectionActivity_ViewBinding(TeacherCorrectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeacherCorrectionActivity_ViewBinding(TeacherCorrectionActivity target, View source) {
        this.target = target;
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.circularProgressView, "field 'circularProgressView'", CircularProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherCorrectionActivity target = this.target;
        // target is nulled right after this check, so only the first unbind clears the fields and
        // any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTime = null;
        target.ivVoice = null;
        target.circularProgressView = null;
    }
}
