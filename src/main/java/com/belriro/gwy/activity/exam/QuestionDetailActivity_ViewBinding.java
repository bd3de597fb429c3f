/*
 * Wires QuestionDetailActivity's annotated fields and its click handler to views in its layout.
 * The one-argument constructor searches from the window's decor view. The two-argument constructor
 * assigns tvTitle, mRecyclerView and mRefreshLayout, then puts one debouncing listener on each of
 * three views, all forwarding to onViewClicked. unbind reverses both steps and may run only once.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;

public class QuestionDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to mark the bindings as already
     * cleared.
     */
    private QuestionDetailActivity target;

    /**
     * The three click-source views are held only so that unbind can remove their listeners later.
     */
    private View view2131297225;

    private View view2131297548;

    private View view2131297486;

    @UiThread
    public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
        // The decor view is the window's root, so every view set by setContentView can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuestionDetailActivity_ViewBinding(final QuestionDetailActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view has another type, and the
        // message names the field, here tvTitle.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131297225 = view;
        // The debouncing listener filters out rapid repeat taps before forwarding the clicked
        // view, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_question, "method 'onViewClicked'");
        view2131297548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_answer, "method 'onViewClicked'");
        view2131297486 = view;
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
        QuestionDetailActivity target = this.target;
        // A second call fails here instead of dereferencing the already-cleared views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the object counts as unbound even if a later step throws.
        this.target = null;

        target.tvTitle = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        // Removing the listeners stops the views from keeping references back to the activity
        // through target.
        view2131297225.setOnClickListener(null);
        view2131297225 = null;
        view2131297548.setOnClickListener(null);
        view2131297548 = null;
        view2131297486.setOnClickListener(null);
        view2131297486 = null;
    }
}
