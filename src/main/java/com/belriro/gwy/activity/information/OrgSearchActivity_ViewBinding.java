/*
 * Wires OrgSearchActivity to its layout. The constructor looks up the RecyclerView and the two
 * clickable views under the source view, assigns the field, and routes clicks through debouncing
 * listeners to onViewClicked. The clicked views are kept in fields so that unbind can detach their
 * listeners later. unbind clears target first, so it works only once.
 */
package com.belriro.gwy.activity.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class OrgSearchActivity_ViewBinding implements Unbinder {
    private OrgSearchActivity target;

    private View view2131297225;
    private View view2131297553;

    @UiThread
    public OrgSearchActivity_ViewBinding(OrgSearchActivity target) {
        // Uses the window's decor view as the lookup root, so setContentView must already have
        // run, as it does in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrgSearchActivity_ViewBinding(final OrgSearchActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails if the id is missing from the layout or the view has the wrong
        // type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        // The view is kept here only so unbind can remove its listener.
        view2131297225 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
        view2131297553 = view;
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
        OrgSearchActivity target = this.target;
        // A second unbind call throws because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        // Listeners are detached before the references are dropped, so a late click cannot reach a
        // finished activity.
        view2131297225.setOnClickListener(null);
        view2131297225 = null;
        view2131297553.setOnClickListener(null);
        view2131297553 = null;
    }
}
