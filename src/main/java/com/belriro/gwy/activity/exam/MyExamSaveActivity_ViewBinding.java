/*
 * Connects MyExamSaveActivity's annotated views to their layout ids, and clears them again on
 * unbind. Each field is looked up as a required view of a fixed type. The instance keeps its
 * target only until unbind, which may run once. The activity's click wiring depends on these
 * fields being set before it runs.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class MyExamSaveActivity_ViewBinding implements Unbinder {
  private MyExamSaveActivity target;

  @UiThread
  public MyExamSaveActivity_ViewBinding(MyExamSaveActivity target) {
    // Searches from the decor view, so the activity's content must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyExamSaveActivity_ViewBinding(MyExamSaveActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched view type throws, and the message names the affected field, for
    // example when a layout's root type changes.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mMyWriteLayout = Utils.findRequiredViewAsType(source, R.id.my_write_layout, "field 'mMyWriteLayout'", RelativeLayout.class);
    target.mLayout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'mLayout1'", RelativeLayout.class);
    target.mMyFavoriteLayout = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'mMyFavoriteLayout'", RelativeLayout.class);
    // my_error_layout is bound as a LinearLayout, unlike the RelativeLayout rows around it; the
    // field type must match the layout.
    target.mMyErrorLayout = Utils.findRequiredViewAsType(source, R.id.my_error_layout, "field 'mMyErrorLayout'", LinearLayout.class);
    target.mMyHistoryLayout = Utils.findRequiredViewAsType(source, R.id.my_hourity_layout, "field 'mMyHistoryLayout'", RelativeLayout.class);
    target.mMyGufenLayout = Utils.findRequiredViewAsType(source, R.id.my_gufen_layout, "field 'mMyGufenLayout'", RelativeLayout.class);
    target.mDownLayout = Utils.findRequiredViewAsType(source, R.id.down_layout, "field 'mDownLayout'", RelativeLayout.class);
    target.mRandomAnswerLayout = Utils.findRequiredViewAsType(source, R.id.rl_random_answer, "field 'mRandomAnswerLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExamSaveActivity target = this.target;
    // Guards against a double unbind by checking the cleared target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here so the activity no longer holds its views.
    target.mBackIv = null;
    target.mHeaderTitle = null;
    target.mMyWriteLayout = null;
    target.mLayout1 = null;
    target.mMyFavoriteLayout = null;
    target.mMyErrorLayout = null;
    target.mMyHistoryLayout = null;
    target.mMyGufenLayout = null;
    target.mDownLayout = null;
    target.mRandomAnswerLayout = null;
  }
}
