/*
 * Binds the seven view fields of MyLessonHistoryActivity to views found by id and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view, so it
 * only works once the layout has been set. Each lookup throws if its id is missing or the view has
 * the wrong type, and the quoted field name goes into that error message.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;

public class MyLessonHistoryActivity_ViewBinding implements Unbinder {
  private MyLessonHistoryActivity target;

  @UiThread
  public MyLessonHistoryActivity_ViewBinding(MyLessonHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLessonHistoryActivity_ViewBinding(MyLessonHistoryActivity target, View source) {
    this.target = target;

    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'mHeaderRight'", TextView.class);
    target.mTabsStrip = Utils.findRequiredViewAsType(source, R.id.tabsStrip, "field 'mTabsStrip'", PagerSlidingTabStrip.class);
    target.mLinearlayout03 = Utils.findRequiredViewAsType(source, R.id.linearlayout03, "field 'mLinearlayout03'", LinearLayout.class);
    target.mPagerView = Utils.findRequiredViewAsType(source, R.id.pager_view, "field 'mPagerView'", ViewPager.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
  }

  /**
   * Takes and clears the stored target before nulling its fields, so a second call finds null and
   * throws instead of clearing twice; afterwards the activity no longer references the bound
   * views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyLessonHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mHeaderTitle = null;
    target.mHeaderRight = null;
    target.mTabsStrip = null;
    target.mLinearlayout03 = null;
    target.mPagerView = null;
    target.mMain = null;
  }
}
