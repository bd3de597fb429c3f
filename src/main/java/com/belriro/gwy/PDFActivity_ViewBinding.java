/*
 * Binds PDFActivity's four view fields from its layout and sends clicks on the back and share
 * icons to onViewClicked through debouncing listeners. Each clickable view is found once, cast
 * into its field and kept here so unbind can remove its listener. unbind also nulls the activity's
 * fields and can succeed only once.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

public class PDFActivity_ViewBinding implements Unbinder {
  private PDFActivity target;

  private View view2131296431;

  private View view2131296930;

  @UiThread
  public PDFActivity_ViewBinding(PDFActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDFActivity_ViewBinding(final PDFActivity target, View source) {
    this.target = target;

    View view;
    // The back icon is both a field and a click source, so it is found once and then cast into the
    // field.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and PDF view get fields only, with no click handlers.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    view = Utils.findRequiredView(source, R.id.header_right_iv, "field 'headerRightIv' and method 'onViewClicked'");
    target.headerRightIv = Utils.castView(view, R.id.header_right_iv, "field 'headerRightIv'", ImageView.class);
    view2131296930 = view;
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
    PDFActivity target = this.target;
    // Calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.headerTitle = null;
    target.pdfView = null;
    target.headerRightIv = null;

    // Removing the listeners keeps the views from calling back into the released activity.
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
  }
}
