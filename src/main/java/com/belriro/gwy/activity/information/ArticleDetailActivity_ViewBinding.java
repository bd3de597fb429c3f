/*
 * Connects ArticleDetailActivity's recycler view, refresh layout and share image to their fields.
 * Clicks on the share image, the back view and the comment view all go to the single
 * onClick(View), which sorts them by id. The share image is both a field and a click source, so
 * one lookup serves both. unbind clears the fields, detaches all three listeners, and throws if
 * called a second time.
 */
package com.belriro.gwy.activity.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
    private ArticleDetailActivity target;

    /**
     * These three fields hold the clickable views so that unbind can remove their listeners.
     */
    private View view2131297284;
    private View view2131297225;
    private View view2131298616;

    @UiThread
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // One required lookup serves both the field and the listener; castView then checks that
        // the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.iv_img, "field 'ivShare'", ImageView.class);
        view2131297284 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on so the activity can switch on its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131297225 = view;
        // The debouncing listener ignores clicks that follow too quickly, which keeps a double tap
        // from opening two comment dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
        view2131298616 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleDetailActivity target = this.target;
        // The target is nulled on the first unbind, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the activity's bound fields are null, and code that reads them must not run.
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.ivShare = null;

        // Removing each listener drops the view's reference to the activity.
        view2131297284.setOnClickListener(null);
        view2131297284 = null;
        view2131297225.setOnClickListener(null);
        view2131297225 = null;
        view2131298616.setOnClickListener(null);
        view2131298616 = null;
    }
}
