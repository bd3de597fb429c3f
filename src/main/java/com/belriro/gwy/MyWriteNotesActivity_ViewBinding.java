/*
 * Binds the nineteen view fields of MyWriteNotesActivity to views looked up by resource id under a
 * root view, and releases them again. Construction fills every field in turn and stops with an
 * exception at the first id that is missing or whose view has the wrong class. unbind nulls the
 * same fields and works once per instance: a second call finds target already cleared and throws.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyWriteNotesActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects that it has
   * already run.
   */
  private MyWriteNotesActivity target;

  @UiThread
  public MyWriteNotesActivity_ViewBinding(MyWriteNotesActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs, otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWriteNotesActivity_ViewBinding(MyWriteNotesActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or the view is not the given
    // class; the quoted field name is used in that error message.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'mHeaderRight'", TextView.class);
    target.mEditWrite = Utils.findRequiredViewAsType(source, R.id.edit_write, "field 'mEditWrite'", EditText.class);
    target.mSelectImage1 = Utils.findRequiredViewAsType(source, R.id.select_image1, "field 'mSelectImage1'", ImageView.class);
    target.mSelectImage2 = Utils.findRequiredViewAsType(source, R.id.select_image2, "field 'mSelectImage2'", ImageView.class);
    target.mSelectImage3 = Utils.findRequiredViewAsType(source, R.id.select_image3, "field 'mSelectImage3'", ImageView.class);
    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'mImageLayout'", RelativeLayout.class);
    // mLine1 and mLine2 are bound as plain Views, so their lookup only requires the id to exist
    // and checks no class.
    target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
    target.mConLayout = Utils.findRequiredViewAsType(source, R.id.con_layout, "field 'mConLayout'", RelativeLayout.class);
    target.mLine2 = Utils.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mImage1Layout = Utils.findRequiredViewAsType(source, R.id.image1_layout, "field 'mImage1Layout'", RelativeLayout.class);
    target.mImage2Layout = Utils.findRequiredViewAsType(source, R.id.image2_layout, "field 'mImage2Layout'", RelativeLayout.class);
    target.mImage3Layout = Utils.findRequiredViewAsType(source, R.id.image3_layout, "field 'mImage3Layout'", RelativeLayout.class);
    // The id here is listview, yet the view found must be a GridView or binding fails.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mGridView'", GridView.class);
    target.emoji = Utils.findRequiredViewAsType(source, R.id.emoji, "field 'emoji'", ImageView.class);
    // The word-count field comes from the id tvv.
    target.mWordCountTv = Utils.findRequiredViewAsType(source, R.id.tvv, "field 'mWordCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // repeated unbind throws instead of acting on the activity again.
    MyWriteNotesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any code in the activity that still touches these fields gets a
    // NullPointerException.
    target.mBackIv = null;
    target.mHeaderTitle = null;
    target.mHeaderRight = null;
    target.mEditWrite = null;
    target.mSelectImage1 = null;
    target.mSelectImage2 = null;
    target.mSelectImage3 = null;
    target.mImageLayout = null;
    target.mLine1 = null;
    target.mImage = null;
    target.mClose = null;
    target.mConLayout = null;
    target.mLine2 = null;
    target.mImage1Layout = null;
    target.mImage2Layout = null;
    target.mImage3Layout = null;
    target.mGridView = null;
    target.emoji = null;
    target.mWordCountTv = null;
  }
}
