/*
 * Fills BookFragment's view fields with views found by id in the inflated root and routes clicks
 * on the back and right header icons to its onViewClicked; unbind reverses all of that. The
 * constructor runs on the UI thread during ButterKnife.bind. The two stored views are kept only so
 * unbind can remove their listeners.
 */
package com.belriro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class BookFragment_ViewBinding implements Unbinder {
  private BookFragment target;

  private View backIvView;
  private View headerRightIvView;

  @UiThread
  public BookFragment_ViewBinding(final BookFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, putting the description text
    // in the message.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled on
    // the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_right_iv, "field 'headerRightIv' and method 'onViewClicked'");
    target.headerRightIv = Utils.castView(view, R.id.header_right_iv, "field 'headerRightIv'", ImageView.class);
    headerRightIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.webview = Utils.findRequiredViewAsType(source, R.id.web, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookFragment target = this.target;
    // Clearing target first makes a second unbind fail at once. Nulling the fields and listeners
    // stops the views and the fragment from referring to each other.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.headerTitle = null;
    target.headerRightIv = null;
    target.webview = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
    headerRightIvView.setOnClickListener(null);
    headerRightIvView = null;
  }
}
