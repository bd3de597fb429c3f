/*
 * Connects ArticleAuthorActivity's annotated view fields to views in its layout and routes clicks
 * on the back view to the activity's onClick; unbind undoes both. The lookups are required, so a
 * missing id or a view of the wrong type fails while binding instead of leaving a null field.
 * After unbind, every bound field is null and a second unbind throws.
 */
package com.belriro.gwy.activity.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.belriro.gwy.R;
import com.belriro.view.CircleImageView;
import com.belriro.view.MyViewPager;

public class ArticleAuthorActivity_ViewBinding implements Unbinder {
    private ArticleAuthorActivity target;

    /**
     * Holds the back view so that unbind can detach its listener.
     */
    private View view2131297225;

    @UiThread
    public ArticleAuthorActivity_ViewBinding(ArticleAuthorActivity target) {
        // Uses the window's decor view as the search root, so the content view must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleAuthorActivity_ViewBinding(final ArticleAuthorActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mUserNameTv'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'", MyViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131297225 = view;
        // The debouncing listener ignores clicks that follow too quickly, so a double tap calls
        // finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleAuthorActivity target = this.target;
        // The target is nulled on the first unbind, so any later call ends up here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.ivHead = null;
        target.mUserNameTv = null;
        target.tvTime = null;
        target.tabLayout = null;
        target.mViewPager = null;

        // Detaching the listener drops the view's reference to the activity.
        view2131297225.setOnClickListener(null);
        view2131297225 = null;
    }
}
