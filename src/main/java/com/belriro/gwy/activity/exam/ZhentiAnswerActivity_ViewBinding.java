/*
 * Connects ZhentiAnswerActivity's fields and click handler to its layout. The constructor looks up
 * tv_title and recycler_view as required views and routes clicks on iv_back and tv_submit_answer
 * to target.onClick, which tells them apart by id. unbind reverses this by clearing the fields and
 * removing both listeners.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class ZhentiAnswerActivity_ViewBinding implements Unbinder {
  private ZhentiAnswerActivity target;

  /**
   * Kept, like view2131298921, so unbind can remove the listener set on it.
   */
  private View view2131297225;

  private View view2131298921;

  @UiThread
  public ZhentiAnswerActivity_ViewBinding(ZhentiAnswerActivity target) {
    // The window's decor view is used as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhentiAnswerActivity_ViewBinding(final ZhentiAnswerActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131297225 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_answer, "method 'onClick'");
    view2131298921 = view;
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
    ZhentiAnswerActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mRecyclerView = null;

    view2131297225.setOnClickListener(null);
    view2131297225 = null;
    view2131298921.setOnClickListener(null);
    view2131298921 = null;
  }
}
