/*
 * Binds BookActivity's four view fields by layout id and attaches debounced click listeners that
 * send back_iv and header_right_iv taps to onViewClicked. unbind nulls the fields and removes both
 * listeners.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BookActivity_ViewBinding implements Unbinder {
    private BookActivity target;

    /**
     * Held only so unbind can detach the listeners from these two clickable views.
     */
    private View view2131296431;
    private View view2131296930;

    @UiThread
    public BookActivity_ViewBinding(BookActivity target) {
        // Looks views up from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookActivity_ViewBinding(final BookActivity target, View source) {
        this.target = target;

        View view;
        // back_iv is both a field and a click target, so one lookup serves both the cast and the
        // listener.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
        target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        view2131296431 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.header_right_iv, "field 'headerRightIv' and method 'onViewClicked'");
        target.headerRightIv = Utils.castView(view, R.id.header_right_iv, "field 'headerRightIv'", ImageView.class);
        view2131296930 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The WebView has no listener here; only the field is assigned.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookActivity target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIv = null;
        target.headerTitle = null;
        target.headerRightIv = null;
        target.webview = null;

        view2131296431.setOnClickListener(null);
        view2131296431 = null;
        view2131296930.setOnClickListener(null);
        view2131296930 = null;
    }
}
