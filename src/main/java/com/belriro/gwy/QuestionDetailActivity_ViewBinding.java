/*
 * Connects a QuestionDetailActivity to its views: the constructor looks up tv_title, recycler_view
 * and refresh_layout and writes them into the activity's fields. It then gives iv_back,
 * ll_question and ll_answer debouncing click listeners that all call target.onViewClicked. The
 * one-argument constructor searches the window's decor view. unbind reverses this, clearing the
 * target, the three fields and the three listeners.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

public class QuestionDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. Its null state is how a second unbind is
     * detected and turned into an IllegalStateException.
     */
    private QuestionDetailActivity target;

    /**
     * Each view is kept only so unbind can remove the listener attached to it.
     */
    private View viewBack;
    private View viewLlQuestion;
    private View viewLlAnswer;

    @UiThread
    public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuestionDetailActivity_ViewBinding(final QuestionDetailActivity target, View source) {
        this.target = target;
        // The quoted text names the field in the error raised when the id is missing from the
        // layout or has another type, so such a layout fails here, at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);


        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        // DebouncingOnClickListener ignores clicks arriving immediately after another, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_question, "method 'onViewClicked'");
        viewLlQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_answer, "method 'onViewClicked'");
        viewLlAnswer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields below, so the binding is already marked as
        // unbound even if a later step throws.
        this.target = null;

        target.tvTitle = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        viewBack.setOnClickListener(null);
        viewBack = null;

        viewLlQuestion.setOnClickListener(null);
        viewLlQuestion = null;
        viewLlAnswer.setOnClickListener(null);
        viewLlAnswer = null;
    }
}
