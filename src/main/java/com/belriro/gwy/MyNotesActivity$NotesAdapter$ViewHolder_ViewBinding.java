/*
 * Connects each view field of a notes list row holder to the view with the matching id inside that
 * row, and clears the fields again on unbind. The constructor fills all ten fields in one pass.
 * unbind copies target to a local, clears the stored reference and then nulls each field, so only
 * the first call succeeds.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyNotesActivity$NotesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyNotesActivity.NotesAdapter.ViewHolder target;

  @UiThread
  public MyNotesActivity$NotesAdapter$ViewHolder_ViewBinding(MyNotesActivity.NotesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent from
    // source or the view has a different type. The row layout must therefore contain every id
    // listed here with the stated class.
    target.mNumTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mNumTv'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mJinru = Utils.findRequiredViewAsType(source, R.id.jinru, "field 'mJinru'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mCopy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'mCopy'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mImagesLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'mImagesLayout'", LinearLayout.class);
    target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'mImageView1'", ImageView.class);
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'mImageView2'", ImageView.class);
    target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'mImageView3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNotesActivity.NotesAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumTv = null;
    target.mTitle = null;
    target.mJinru = null;
    target.mContent = null;
    target.mCopy = null;
    target.mTime = null;
    target.mImagesLayout = null;
    target.mImageView1 = null;
    target.mImageView2 = null;
    target.mImageView3 = null;
  }
}
