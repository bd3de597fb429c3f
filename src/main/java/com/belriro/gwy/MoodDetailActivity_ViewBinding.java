/*
 * Connects MoodDetailActivity's annotated fields and click handler to its views. The constructor
 * looks up each required view by id under the source view and assigns the three fields. It also
 * wires the back button and the comment bar to onViewClicked through debouncing listeners. Both
 * clickable views are kept so unbind can detach their listeners; unbind also nulls the fields and
 * may run only once.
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

public class MoodDetailActivity_ViewBinding implements Unbinder {
    private MoodDetailActivity target;

    private View view7f090323;

    private View view7f090629;

    @UiThread
    public MoodDetailActivity_ViewBinding(MoodDetailActivity target) {
        // The window's decor view is the search root, so setContentView must already have run for
        // the ids to be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoodDetailActivity_ViewBinding(final MoodDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // description string names the field in that message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f090323 = view;
        // The debouncing listener drops a click that follows another one too closely, so a double
        // tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_comment, "method 'onViewClicked'");
        view7f090629 = view;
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
        MoodDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        // The listeners are cleared so the views no longer hold references back to the activity.
        view7f090323.setOnClickListener(null);
        view7f090323 = null;
        view7f090629.setOnClickListener(null);
        view7f090629 = null;
    }
}
