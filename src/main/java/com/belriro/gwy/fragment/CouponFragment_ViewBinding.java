/*
 * Looks up the three views of CouponFragment by id in the inflated layout and assigns them to its
 * fields, and unbind nulls those fields again. ButterKnife's Utils.findRequiredViewAsType fails
 * when a view is absent or of the wrong type, and the quoted field name is the text it uses in
 * that error.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;

public class CouponFragment_ViewBinding implements Unbinder {

    private CouponFragment target;

    @UiThread
    public CouponFragment_ViewBinding(CouponFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mNoCouponLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_coupon, "field 'mNoCouponLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {

        CouponFragment target = this.target;
        // The target is cleared first, so a second unbind call reaches this throw and does not run
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mNoCouponLayout = null;
    }
}
