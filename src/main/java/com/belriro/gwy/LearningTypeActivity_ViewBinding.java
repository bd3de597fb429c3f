/*
 * Fills and clears LearningTypeActivity's four view fields for ButterKnife. The one-argument
 * constructor binds against the window's decor view. The two-argument constructor finds each id
 * under the given root and casts it to the field's type, and unbind sets the fields back to null.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LearningTypeActivity_ViewBinding implements Unbinder {
  private LearningTypeActivity target;

  @UiThread
  public LearningTypeActivity_ViewBinding(LearningTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearningTypeActivity_ViewBinding(LearningTypeActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type; the quoted text names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.rvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningTypeActivity target = this.target;
    // target is nulled below, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rvType = null;
    target.rvArea = null;
  }
}
