/*
 * Binds MyLoveExamActivity's three header views and its tree container to views found by id, and
 * clears them on unbind. Lookups run against the window decor view unless a source view is passed,
 * and each lookup throws if its id is missing or the view is of another type.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyLoveExamActivity_ViewBinding implements Unbinder {
  private MyLoveExamActivity target;

  @UiThread
  public MyLoveExamActivity_ViewBinding(MyLoveExamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLoveExamActivity_ViewBinding(MyLoveExamActivity target, View source) {
    this.target = target;

    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'mHeaderRight'", TextView.class);
    target.mTreeLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout01, "field 'mTreeLayout'", LinearLayout.class);
  }

  /**
   * Clearing the target first makes a repeated call throw; nulling the four fields drops the
   * activity's references to the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyLoveExamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mHeaderTitle = null;
    target.mHeaderRight = null;
    target.mTreeLayout = null;
  }
}
