/*
 * Binds the views of MyExamSaveActivity's layout to the activity's fields, and later releases
 * them. Construction looks up each id under the source view and assigns it to the target's field.
 * unbind nulls exactly the same set of fields. Any field added to the activity with @BindView
 * needs a matching lookup here and a matching null in unbind. A second unbind throws because the
 * target is already gone.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyExamSaveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private MyExamSaveActivity target;

  @UiThread
  public MyExamSaveActivity_ViewBinding(MyExamSaveActivity target) {
    // Uses the decor view as the search root, which requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyExamSaveActivity_ViewBinding(MyExamSaveActivity target, View source) {
    this.target = target;

    // Each call throws when the id is absent or its view is not of the given class; the quoted
    // name identifies the field in that message.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'mHeaderRight'", TextView.class);
    target.mIv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'mIv1'", ImageView.class);
    target.mJinru = Utils.findRequiredViewAsType(source, R.id.jinru, "field 'mJinru'", ImageView.class);
    target.mMyWriteLayout = Utils.findRequiredViewAsType(source, R.id.my_write_layout, "field 'mMyWriteLayout'", RelativeLayout.class);
    target.mIv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'mIv2'", ImageView.class);
    target.mJinru2 = Utils.findRequiredViewAsType(source, R.id.jinru2, "field 'mJinru2'", ImageView.class);
    target.mLayout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'mLayout1'", RelativeLayout.class);
    // mMyFavoriteLayout is read from the layout2 id, not from an id that names it.
    target.mMyFavoriteLayout = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'mMyFavoriteLayout'", RelativeLayout.class);
    // mLine is declared as a plain View, so it is looked up without a type check.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mIv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'mIv3'", ImageView.class);
    target.mJinru3 = Utils.findRequiredViewAsType(source, R.id.jinru3, "field 'mJinru3'", ImageView.class);
    target.mMyErrorLayout = Utils.findRequiredViewAsType(source, R.id.my_error_layout, "field 'mMyErrorLayout'", RelativeLayout.class);
    target.mIv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'mIv4'", ImageView.class);
    target.mJinru4 = Utils.findRequiredViewAsType(source, R.id.jinru4, "field 'mJinru4'", ImageView.class);
    // mMyHistoryLayout comes from the my_hourity_layout id.
    target.mMyHistoryLayout = Utils.findRequiredViewAsType(source, R.id.my_hourity_layout, "field 'mMyHistoryLayout'", RelativeLayout.class);
    target.mMyGufenLayout = Utils.findRequiredViewAsType(source, R.id.my_gufen_layout, "field 'mMyGufenLayout'", RelativeLayout.class);
    target.mDownLayout = Utils.findRequiredViewAsType(source, R.id.down_layout, "field 'mDownLayout'", RelativeLayout.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExamSaveActivity target = this.target;
    // A null target means the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This nulls the same twenty fields that the constructor assigns, in the same order.
    target.mBackIv = null;
    target.mHeaderTitle = null;
    target.mHeaderRight = null;
    target.mIv1 = null;
    target.mJinru = null;
    target.mMyWriteLayout = null;
    target.mIv2 = null;
    target.mJinru2 = null;
    target.mLayout1 = null;
    target.mMyFavoriteLayout = null;
    target.mLine = null;
    target.mIv3 = null;
    target.mJinru3 = null;
    target.mMyErrorLayout = null;
    target.mIv4 = null;
    target.mJinru4 = null;
    target.mMyHistoryLayout = null;
    target.mMyGufenLayout = null;
    target.mDownLayout = null;
    target.mMain = null;
  }
}
