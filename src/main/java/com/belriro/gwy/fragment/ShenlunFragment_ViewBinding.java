/*
 * Binds a ShenlunFragment to its inflated view. The constructor looks up the banner, recycler view
 * and refresh layout by id and stores them in the fragment's fields. It also routes clicks on the
 * previous-papers and correction rows to the fragment's onViewClicked. The two clickable views are
 * kept in this object so unbind can detach their listeners; unbind may run only once.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.banner.CustomBanner;
import com.belriro.gwy.R;

public class ShenlunFragment_ViewBinding implements Unbinder {
    private ShenlunFragment target;

    private View llPreviousExampapers;
    private View llCorrect;

    @UiThread
    public ShenlunFragment_ViewBinding(final ShenlunFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, if the id is absent from the source view,
        // so a layout change fails here rather than later.
        target.mTopBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mTopBanner'",
                CustomBanner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
                RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'",
                SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_previous_exampapers, "method 'onViewClicked'");
        this.llPreviousExampapers = view;
        // Both rows share one handler and pass the clicked view along, so the fragment can tell
        // them apart; the debouncing listener suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_correct, "method 'onViewClicked'");
        this.llCorrect = view;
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
        ShenlunFragment target = this.target;
        // Clearing target first means a second unbind throws instead of touching fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBanner = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;

        // The listeners capture the fragment, so they are removed to stop the retained views from
        // keeping it reachable.
        this.llPreviousExampapers.setOnClickListener(null);
        this.llPreviousExampapers = null;
        this.llCorrect.setOnClickListener(null);
        this.llCorrect = null;
    }
}
