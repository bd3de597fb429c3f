/*
 * Binds MemberActivity's views and click handlers as a ButterKnife Unbinder. The constructor
 * assigns thirteen view fields on the activity and gives six views a debouncing click listener.
 * Every listener forwards to the activity's single onClick, which branches on the clicked view's
 * id. The binding keeps its own references to those six views so that unbind, which may run only
 * once, can both null the activity's fields and detach every listener.
 */
package com.belriro.gwy.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.CircleImageView;

public class MemberActivity_ViewBinding implements Unbinder {
  private MemberActivity target;

  /**
   * These six references exist for unbind. iv_back, rl_wx, rl_ali and tv_more_course have no field
   * on the activity, so this binding is the only place that holds them.
   */
  private View tvBuyMemberView;
  private View btnBuyView;
  private View ivBackView;
  private View rlWxView;
  private View rlAliView;
  private View tvMoreCourseView;

  @UiThread
  public MemberActivity_ViewBinding(MemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberActivity_ViewBinding(final MemberActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvMemberStatus = Utils.findRequiredViewAsType(source, R.id.tv_member_status, "field 'tvMemberStatus'", TextView.class);
    // A view that is both a field and a click target is looked up once: findRequiredView fetches
    // it, castView checks its class, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_buy_member, "field 'tvBuyMember' and method 'onClick'");
    target.tvBuyMember = Utils.castView(view, R.id.tv_buy_member, "field 'tvBuyMember'", TextView.class);
    tvBuyMemberView = view;
    // DebouncingOnClickListener ignores any further click that arrives before the main thread
    // re-enables clicks, which damps rapid double taps on views such as the buy buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The target parameter is final so that the anonymous listeners can call onClick on it.
        target.onClick(clicked);
      }
    });
    target.rvPrivilege = Utils.findRequiredViewAsType(source, R.id.rv_privilege, "field 'rvPrivilege'", RecyclerView.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivWxSelected = Utils.findRequiredViewAsType(source, R.id.iv_wx_selected, "field 'ivWxSelected'", ImageView.class);
    target.ivAliSelected = Utils.findRequiredViewAsType(source, R.id.iv_ali_selected, "field 'ivAliSelected'", ImageView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTv'", TextView.class);
    target.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTotalPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wx, "method 'onClick'");
    rlWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ali, "method 'onClick'");
    rlAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_course, "method 'onClick'");
    tvMoreCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberActivity target = this.target;
    // A second unbind call throws here instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvMemberStatus = null;
    target.tvBuyMember = null;
    target.rvPrivilege = null;
    target.rvMenu = null;
    target.rvCourse = null;
    target.btnBuy = null;
    target.ivWxSelected = null;
    target.ivAliSelected = null;
    target.mDescTv = null;
    target.mTotalPriceTv = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding no longer calls back into the activity.
    tvBuyMemberView.setOnClickListener(null);
    tvBuyMemberView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlWxView.setOnClickListener(null);
    rlWxView = null;
    rlAliView.setOnClickListener(null);
    rlAliView = null;
    tvMoreCourseView.setOnClickListener(null);
    tvMoreCourseView = null;
  }
}
