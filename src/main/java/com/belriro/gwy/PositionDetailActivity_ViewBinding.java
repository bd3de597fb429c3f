/*
 * Connects a PositionDetailActivity to its layout through ButterKnife. The constructor looks up
 * each required view under the source view and stores it in the activity's fields. Clicks on three
 * views are sent to the activity's single onViewClicked handler. Those three clickable views are
 * kept here so that unbind can detach their listeners, and unbind may run only once per binding.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.view.RoundAngleImageView;

public class PositionDetailActivity_ViewBinding implements Unbinder {
  private PositionDetailActivity target;

  private View view2131297044;

  private View view2131297059;

  private View view2131297108;

  @UiThread
  public PositionDetailActivity_ViewBinding(PositionDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs, or the required lookups cannot find their views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PositionDetailActivity_ViewBinding(final PositionDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so one lookup serves both the optional field assignment and
    // the listener attachment.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvZkrs = Utils.findRequiredViewAsType(source, R.id.tv_zkrs, "field 'tvZkrs'", TextView.class);
    target.tvZwmc = Utils.findRequiredViewAsType(source, R.id.tv_zwmc, "field 'tvZwmc'", TextView.class);
    target.tvBmdm = Utils.findRequiredViewAsType(source, R.id.tv_bmdm, "field 'tvBmdm'", TextView.class);
    target.tvBmmc = Utils.findRequiredViewAsType(source, R.id.tv_bmmc, "field 'tvBmmc'", TextView.class);
    target.tvYrsj = Utils.findRequiredViewAsType(source, R.id.tv_yrsj, "field 'tvYrsj'", TextView.class);
    target.rvZwyq = Utils.findRequiredViewAsType(source, R.id.rv_zwyq, "field 'rvZwyq'", RecyclerView.class);
    target.rvGrtj = Utils.findRequiredViewAsType(source, R.id.rv_grtj, "field 'rvGrtj'", RecyclerView.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    // iv_ad is both a field and a click target, so it is found once as a plain View, cast to
    // RoundAngleImageView for the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onViewClicked'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", RoundAngleImageView.class);
    view2131297044 = view;
    // All three listeners forward to the same onViewClicked, so the activity must tell the views
    // apart by id; DebouncingOnClickListener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back and iv_img are click targets only; no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131297059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img, "method 'onViewClicked'");
    view2131297108 = view;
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
    PositionDetailActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views; after unbind these fields read as null.
    target.tvTitle = null;
    target.tvZkrs = null;
    target.tvZwmc = null;
    target.tvBmdm = null;
    target.tvBmmc = null;
    target.tvYrsj = null;
    target.rvZwyq = null;
    target.rvGrtj = null;
    target.tvMark = null;
    target.ivAd = null;

    // The anonymous listeners capture the activity, so they are removed from the stored views
    // before the handles are dropped.
    view2131297044.setOnClickListener(null);
    view2131297044 = null;
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131297108.setOnClickListener(null);
    view2131297108 = null;
  }
}
