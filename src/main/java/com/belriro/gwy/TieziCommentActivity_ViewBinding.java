/*
 * Wires TieziCommentActivity's annotated fields to views in its layout and sends clicks on five
 * views to onViewClicked; unbind reverses all of it. Views are found under a root view, by default
 * the window's decor view. Each clickable view is also kept in a field so unbind can remove its
 * listener.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TieziCommentActivity_ViewBinding implements Unbinder {
    private TieziCommentActivity target;

    /**
     * The five fields below hold the clickable views, one per listener set in the constructor, so
     * unbind can detach each one.
     */
    private View view2131297059;
    private View view2131297081;
    private View view2131298806;
    private View view2131297073;
    private View view2131298869;

    @UiThread
    public TieziCommentActivity_ViewBinding(TieziCommentActivity target) {
        // The window's decor view serves as the root under which every view ID is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TieziCommentActivity_ViewBinding(final TieziCommentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the ID is absent, using the description string in the
        // message. castView then checks the type before assigning the field.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view2131298869 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // on submit triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131297059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvTitle and etContent have no click handling, so they are found and cast in one call and
        // no view reference is kept.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_comment_img, "field 'ivCommentImg' and method 'onViewClicked'");
        target.ivCommentImg = Utils.castView(view, R.id.iv_comment_img, "field 'ivCommentImg'", ImageView.class);
        view2131297073 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDeleteImg' and method 'onViewClicked'");
        target.ivDeleteImg = Utils.castView(view, R.id.iv_delete, "field 'ivDeleteImg'", ImageView.class);
        view2131297081 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        // tv_push gets only a click listener and no target field, because the activity declares no
        // field for it.
        view = Utils.findRequiredView(source, R.id.tv_push, "method 'onViewClicked'");
        view2131298806 = view;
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
        TieziCommentActivity target = this.target;
        // A second unbind call fails here instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared first, so any later unbind call hits the check above.
        this.target = null;

        target.tvSubmit = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.ivCommentImg = null;
        target.ivDeleteImg = null;
        target.etContent = null;

        // Removing each listener drops the anonymous listener's reference to the activity, and
        // then the stored view is released.
        view2131298869.setOnClickListener(null);
        view2131298869 = null;
        view2131297059.setOnClickListener(null);
        view2131297059 = null;
        view2131297073.setOnClickListener(null);
        view2131297073 = null;
        view2131297081.setOnClickListener(null);
        view2131297081 = null;
        view2131298806.setOnClickListener(null);
        view2131298806 = null;
    }
}
