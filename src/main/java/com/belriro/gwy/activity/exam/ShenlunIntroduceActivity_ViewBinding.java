/*
 * Binds ShenlunIntroduceActivity's views with ButterKnife. Each required id is found under the
 * source view and assigned to the matching activity field. The back icon and the title text both
 * forward clicks to the activity's onClick, which branches on the view id. Those two clickable
 * views are kept here so unbind can clear their listeners, and unbind nulls all seven fields and
 * may run only once.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.RoundAngleFrameLayout;

public class ShenlunIntroduceActivity_ViewBinding implements Unbinder {
  private ShenlunIntroduceActivity target;

  private View ivBackView;

  private View tvTitleView;

  @UiThread
  public ShenlunIntroduceActivity_ViewBinding(ShenlunIntroduceActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShenlunIntroduceActivity_ViewBinding(final ShenlunIntroduceActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first because it needs both a cast into ivBack and a click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fl_video view must be a RoundAngleFrameLayout, or the lookup throws.
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mVideoLayout'", RoundAngleFrameLayout.class);
    target.mExamRv = Utils.findRequiredViewAsType(source, R.id.rv_exam, "field 'mExamRv'", RecyclerView.class);
    target.tvShenlunTitle = Utils.findRequiredViewAsType(source, R.id.tv_shenlun_title, "field 'tvShenlunTitle'", TextView.class);
    target.tvShenlunDesc = Utils.findRequiredViewAsType(source, R.id.tv_shenlun_desc, "field 'tvShenlunDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    // Debounced, so a second tap on the title that arrives before the first click has been handled
    // does not reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShenlunIntroduceActivity target = this.target;
    // Calling unbind twice throws instead of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.mVideoLayout = null;
    target.mExamRv = null;
    target.tvShenlunTitle = null;
    target.tvShenlunDesc = null;
    target.tvTitle = null;
    target.rlHead = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
