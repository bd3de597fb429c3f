/*
 * Binds the seven row views of a daily mock-exam list item into a
 * MockExamActivity.MoKaoAdapter.ViewHolder by resource ID, and releases them again later. The
 * constructor fills the holder's fields from the inflated row, and unbind clears them, so each
 * binding can be unbound only once.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MockExamActivity$MoKaoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as spent.
   */
  private MockExamActivity.MoKaoAdapter.ViewHolder target;

  @UiThread
  public MockExamActivity$MoKaoAdapter$ViewHolder_ViewBinding(MockExamActivity.MoKaoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the ID is missing from the row or the view is not the
    // given type, and the quoted field name goes into the message.
    target.mDayTitle = Utils.findRequiredViewAsType(source, R.id.day_title, "field 'mDayTitle'", TextView.class);
    target.mDayTime1 = Utils.findRequiredViewAsType(source, R.id.day_time1, "field 'mDayTime1'", TextView.class);
    target.mDayTime2 = Utils.findRequiredViewAsType(source, R.id.day_time2, "field 'mDayTime2'", TextView.class);
    target.mDayTime2Right = Utils.findRequiredViewAsType(source, R.id.day_time2_right, "field 'mDayTime2Right'", TextView.class);
    target.mDayBaoming = Utils.findRequiredViewAsType(source, R.id.day_baoming, "field 'mDayBaoming'", TextView.class);
    target.mDayNum = Utils.findRequiredViewAsType(source, R.id.day_num, "field 'mDayNum'", TextView.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MockExamActivity.MoKaoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind call fails the null check and throws
    // instead of running again.
    this.target = null;

    target.mDayTitle = null;
    target.mDayTime1 = null;
    target.mDayTime2 = null;
    target.mDayTime2Right = null;
    target.mDayBaoming = null;
    target.mDayNum = null;
    target.mItemLayout = null;
  }
}
