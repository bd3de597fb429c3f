/*
 * Connects a PositionFilterActivity to its layout through ButterKnife. The constructor looks up
 * the title, the three group lists and the major input as required views and stores them in the
 * activity's fields. It sends clicks on back, clear and search to the activity's single
 * onViewClicked handler. Those three click targets are kept so unbind can detach their listeners,
 * and unbind may run only once.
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

import com.belriro.view.ClearEditText;

public class PositionFilterActivity_ViewBinding implements Unbinder {
  private PositionFilterActivity target;

  private View view2131297059;

  private View view2131298655;

  private View view2131298828;

  @UiThread
  public PositionFilterActivity_ViewBinding(PositionFilterActivity target) {
    // Binds against the window's decor view, so the content view must already be set, as onCreate
    // does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PositionFilterActivity_ViewBinding(final PositionFilterActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvGrade = Utils.findRequiredViewAsType(source, R.id.rv_grade, "field 'rvGrade'", RecyclerView.class);
    target.rvZzmm = Utils.findRequiredViewAsType(source, R.id.rv_zzmm, "field 'rvZzmm'", RecyclerView.class);
    target.rvWorkyear = Utils.findRequiredViewAsType(source, R.id.rv_workyear, "field 'rvWorkyear'", RecyclerView.class);
    target.etMajor = Utils.findRequiredViewAsType(source, R.id.et_major, "field 'etMajor'", ClearEditText.class);
    // The three click targets get no field on the activity; only their listeners are attached, all
    // forwarding to onViewClicked, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131297059 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap on search does not
    // launch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onViewClicked'");
    view2131298655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    view2131298828 = view;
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
    PositionFilterActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvGrade = null;
    target.rvZzmm = null;
    target.rvWorkyear = null;
    target.etMajor = null;

    // The listeners capture the activity, so they are detached from the stored views before those
    // handles are dropped.
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131298655.setOnClickListener(null);
    view2131298655 = null;
    view2131298828.setOnClickListener(null);
    view2131298828 = null;
  }
}
