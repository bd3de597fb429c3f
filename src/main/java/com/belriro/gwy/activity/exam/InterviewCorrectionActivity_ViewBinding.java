/*
 * Binds InterviewCorrectionActivity's four view fields by looking each id up under a root view,
 * casting it and storing it in the activity. None of the views gets a click handler here, since
 * the activity sets its back-button listener itself. unbind nulls the fields and may be called
 * only once.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.belriro.gwy.R;

public class InterviewCorrectionActivity_ViewBinding implements Unbinder {
    private InterviewCorrectionActivity target;

    @UiThread
    public InterviewCorrectionActivity_ViewBinding(InterviewCorrectionActivity target) {
        // The decor view is the root, so this constructor works only after the activity has set
        // its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterviewCorrectionActivity_ViewBinding(InterviewCorrectionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is missing from the
        // layout or has another type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InterviewCorrectionActivity target = this.target;
        // target is cleared before the fields, so a repeat call hits this check and throws instead
        // of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tabLayout = null;
        target.mViewPager = null;
    }
}
