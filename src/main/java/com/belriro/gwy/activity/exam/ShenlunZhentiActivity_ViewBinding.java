/*
 * Connects a ShenlunZhentiActivity's bound fields and its onClick handler to views in the layout.
 * The title view is assigned to mTitleTv and also gets a click listener, while the close and back
 * views only get listeners. Every click goes through a debouncing listener to the single onClick,
 * which switches on the view id. unbind nulls the five fields and detaches the three listeners,
 * and it throws if called twice.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;

public class ShenlunZhentiActivity_ViewBinding implements Unbinder {
  private ShenlunZhentiActivity target;

  private View view2131298941;

  private View view2131297238;

  private View view2131297225;

  @UiThread
  public ShenlunZhentiActivity_ViewBinding(ShenlunZhentiActivity target) {
    // With no source view given, lookups search the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShenlunZhentiActivity_ViewBinding(final ShenlunZhentiActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'mTipsLayout'", RelativeLayout.class);
    // One lookup serves both the field and the click binding; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTitleTv' and method 'onClick'");
    target.mTitleTv = Utils.castView(view, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    // The view is kept so that unbind can detach its listener.
    view2131298941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The activity uses mHeadLayout as the anchor for the area popup.
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'mHeadLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_closed, "method 'onClick'");
    view2131297238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131297225 = view;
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
    ShenlunZhentiActivity target = this.target;
    // target is cleared below, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, which is why it null-checks mRefreshLayout
    // in later callbacks.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTipsLayout = null;
    target.mTitleTv = null;
    target.mHeadLayout = null;

    view2131298941.setOnClickListener(null);
    view2131298941 = null;
    view2131297238.setOnClickListener(null);
    view2131297238 = null;
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
  }
}
