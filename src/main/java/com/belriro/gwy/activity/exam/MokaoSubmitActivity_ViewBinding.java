/*
 * Binds MokaoSubmitActivity's tip, title, time and two layout areas to its fields, and forwards
 * clicks on the back icon and the join text to its onClick through debouncing listeners. Any
 * missing or mistyped view makes the constructor throw. unbind may run only once, and it clears
 * the five fields and both listeners.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class MokaoSubmitActivity_ViewBinding implements Unbinder {
  private MokaoSubmitActivity target;

  private View ivBackView;
  private View tvMokaoJoinView;

  @UiThread
  public MokaoSubmitActivity_ViewBinding(MokaoSubmitActivity target) {
    // The decor view is the lookup root here, so the activity's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MokaoSubmitActivity_ViewBinding(final MokaoSubmitActivity target, View source) {
    this.target = target;

    View view;
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvMockTitle = Utils.findRequiredViewAsType(source, R.id.tv_mock_title, "field 'tvMockTitle'", TextView.class);
    target.tvMokaoTime = Utils.findRequiredViewAsType(source, R.id.tv_mokao_time, "field 'tvMokaoTime'", TextView.class);
    target.mMiddleLayout = Utils.findRequiredViewAsType(source, R.id.rl_middle, "field 'mMiddleLayout'", RelativeLayout.class);
    target.mJoinLayout = Utils.findRequiredViewAsType(source, R.id.rl_join, "field 'mJoinLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Neither clickable view has a field on the activity, so these stored references are the only
    // way unbind can reach them.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mokao_join, "method 'onClick'");
    tvMokaoJoinView = view;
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
    MokaoSubmitActivity target = this.target;
    // target also serves as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.tvMockTitle = null;
    target.tvMokaoTime = null;
    target.mMiddleLayout = null;
    target.mJoinLayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvMokaoJoinView.setOnClickListener(null);
    tvMokaoJoinView = null;
  }
}
