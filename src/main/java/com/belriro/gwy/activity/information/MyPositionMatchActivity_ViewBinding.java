/*
 * Connects `MyPositionMatchActivity`'s four annotated views to the layout and routes taps on the
 * tips text and the back icon to its `onClick`. Clicks are debounced. The two clickable views are
 * kept so that `unbind` can remove their listeners, and `unbind` fails if called twice.
 */
package com.belriro.gwy.activity.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class MyPositionMatchActivity_ViewBinding implements Unbinder {
  private MyPositionMatchActivity target;

  private View tvTipsView;
  private View ivBackView;

  @UiThread
  public MyPositionMatchActivity_ViewBinding(MyPositionMatchActivity target) {
    // This constructor searches the window's decor view, so it needs `setContentView` to have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPositionMatchActivity_ViewBinding(final MyPositionMatchActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rbMatch = Utils.findRequiredViewAsType(source, R.id.rb_match, "field 'rbMatch'", RatingBar.class);
    target.rvMatch = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'rvMatch'", RecyclerView.class);
    // `tv_tips` is both a field and a click source, so it is found once, cast into `tvTips`, and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'onClick'");
    target.tvTips = Utils.castView(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
    tvTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back icon has no field in the activity; only its listener is wired here.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    MyPositionMatchActivity target = this.target;
    // Clearing `target` first makes a second call hit this check and fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rbMatch = null;
    target.rvMatch = null;
    target.tvTips = null;

    // Detaching the listeners stops a late tap from calling `onClick` on an unbound activity.
    tvTipsView.setOnClickListener(null);
    tvTipsView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
