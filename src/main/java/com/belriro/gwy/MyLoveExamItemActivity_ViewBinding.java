/*
 * Binds the fourteen view fields of MyLoveExamItemActivity to views found by id and clears them
 * again on unbind. It must be built after the activity's content view is set, because the
 * one-argument constructor searches the window decor view. Construction and unbinding handle the
 * same fields one for one, so a field added to one list needs adding to the other.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

public class MyLoveExamItemActivity_ViewBinding implements Unbinder {
  private MyLoveExamItemActivity target;

  @UiThread
  public MyLoveExamItemActivity_ViewBinding(MyLoveExamItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent from the source tree or the view is not of the given
   * class, and the quoted field name only feeds that error message. A failure part way through
   * leaves the earlier fields already assigned.
   */
  @UiThread
  public MyLoveExamItemActivity_ViewBinding(MyLoveExamItemActivity target, View source) {
    this.target = target;

    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
    target.mHeaderRightIv = Utils.findRequiredViewAsType(source, R.id.header_right_iv, "field 'mHeaderRightIv'", ImageView.class);
    target.mKindName = Utils.findRequiredViewAsType(source, R.id.kind_name, "field 'mKindName'", TextView.class);
    target.mKindNum = Utils.findRequiredViewAsType(source, R.id.kind_num, "field 'mKindNum'", TextView.class);
    target.mFace = Utils.findRequiredViewAsType(source, R.id.face, "field 'mFace'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", TextView.class);
    target.mEditLayout1 = Utils.findRequiredViewAsType(source, R.id.edit_layout1, "field 'mEditLayout1'", RelativeLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'mTop'", ImageView.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
    target.mHeaderTime = Utils.findRequiredViewAsType(source, R.id.header_time, "field 'mHeaderTime'", CountdownView.class);
    target.mHeaderLeftIv2 = Utils.findRequiredViewAsType(source, R.id.header_left_iv2, "field 'mHeaderLeftIv2'", ImageView.class);
    target.mHeaderRightIv2 = Utils.findRequiredViewAsType(source, R.id.header_right_iv2, "field 'mHeaderRightIv2'", ImageView.class);
  }

  /**
   * Reads and nulls the target before touching any field, so calling unbind twice throws
   * IllegalStateException rather than silently doing nothing; afterwards the activity holds no
   * references to these views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyLoveExamItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mHeaderImage = null;
    target.mHeaderRightIv = null;
    target.mKindName = null;
    target.mKindNum = null;
    target.mFace = null;
    target.mEdit = null;
    target.mEditLayout1 = null;
    target.mViewpager = null;
    target.mTop = null;
    target.mMain = null;
    target.mHeaderTime = null;
    target.mHeaderLeftIv2 = null;
    target.mHeaderRightIv2 = null;
  }
}
