/*
 * Wires an ExpoundDetailActivity to its layout. The constructor looks up seven views by id under a
 * root view and stores them in the activity's fields. Five of them, plus the back icon, get a
 * click listener that forwards to the activity's single onClick method. Each clicked view is also
 * kept in a private field here, so unbind can later detach its listener. Construction must happen
 * on the UI thread after the layout is set, and unbind may run only once.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.MyViewPager;

public class ExpoundDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings. unbind sets it to null, which is also how a second unbind is
   * detected.
   */
  private ExpoundDetailActivity target;

  /**
   * Holds the tv_material view so unbind can clear its listener. The five fields below do the same
   * for tv_question, iv_img, tv_input_answer, tv_submit_answer and iv_back.
   */
  private View view2131298758;

  private View view2131298842;

  private View view2131297284;

  private View view2131298731;

  private View view2131298921;

  private View view2131297225;

  @UiThread
  public ExpoundDetailActivity_ViewBinding(ExpoundDetailActivity target) {
    // Searches the whole window from the decor view, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpoundDetailActivity_ViewBinding(final ExpoundDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MyViewPager.class);
    // findRequiredView fails with an error naming this description string if the id is not found
    // under the source view. The same string is then reused for the cast check.
    view = Utils.findRequiredView(source, R.id.tv_material, "field 'tvMaterial' and method 'onClick'");
    target.tvMaterial = Utils.castView(view, R.id.tv_material, "field 'tvMaterial'", TextView.class);
    view2131298758 = view;
    // Every bound view routes to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_question, "field 'tvQuestion' and method 'onClick'");
    target.tvQuestion = Utils.castView(view, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    view2131298842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivDownload' and method 'onClick'");
    target.ivDownload = Utils.castView(view, R.id.iv_img, "field 'ivDownload'", ImageView.class);
    view2131297284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_answer, "field 'tvInputAnswer' and method 'onClick'");
    target.tvInputAnswer = Utils.castView(view, R.id.tv_input_answer, "field 'tvInputAnswer'", TextView.class);
    view2131298731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_answer, "field 'tvSubmitAnswer' and method 'onClick'");
    target.tvSubmitAnswer = Utils.castView(view, R.id.tv_submit_answer, "field 'tvSubmitAnswer'", TextView.class);
    view2131298921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back has no field on the activity. Only its listener is bound, and the view is kept
    // solely so the listener can be removed.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131297225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpoundDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the check above instead of touching the
    // views again.
    this.target = null;

    target.tvTitle = null;
    target.viewPager = null;
    target.tvMaterial = null;
    target.tvQuestion = null;
    target.ivDownload = null;
    target.tvInputAnswer = null;
    target.tvSubmitAnswer = null;

    // Removing the listeners drops the anonymous callbacks, each of which holds a reference to the
    // activity.
    view2131298758.setOnClickListener(null);
    view2131298758 = null;
    view2131298842.setOnClickListener(null);
    view2131298842 = null;
    view2131297284.setOnClickListener(null);
    view2131297284 = null;
    view2131298731.setOnClickListener(null);
    view2131298731 = null;
    view2131298921.setOnClickListener(null);
    view2131298921 = null;
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
  }
}
