/*
 * Connects GeneralizeTimuFragment to its inflated layout. The constructor looks up each required
 * view by id, assigns it to the fragment's fields and routes clicks on the two option rows and the
 * next button to the fragment's onClick. It keeps the clickable views in its own fields so that
 * unbind can detach their listeners and clear every reference. After unbind, the binding cannot be
 * used again.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class GeneralizeTimuFragment_ViewBinding implements Unbinder {
  private GeneralizeTimuFragment target;

  private View view2131296634;

  private View view2131297487;

  private View view2131297488;

  @UiThread
  public GeneralizeTimuFragment_ViewBinding(final GeneralizeTimuFragment target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvChoseA = Utils.findRequiredViewAsType(source, R.id.tv_chose_a, "field 'tvChoseA'", TextView.class);
    target.tvAnswerA = Utils.findRequiredViewAsType(source, R.id.tv_answer_a, "field 'tvAnswerA'", TextView.class);
    target.tvChoseB = Utils.findRequiredViewAsType(source, R.id.tv_chose_b, "field 'tvChoseB'", TextView.class);
    target.tvAnswerB = Utils.findRequiredViewAsType(source, R.id.tv_answer_b, "field 'tvAnswerB'", TextView.class);
    // btn_next is fetched once as a plain View and then cast, so the field and the click listener
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131296634 = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, which
    // limits double taps reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mNestedScrollView'", ScrollView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContentLayout'", LinearLayout.class);
    // The option rows have no field in the fragment. They are held here only so that unbind can
    // clear their listeners.
    view = Utils.findRequiredView(source, R.id.ll_answer_a, "method 'onClick'");
    view2131297487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_answer_b, "method 'onClick'");
    view2131297488 = view;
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
    GeneralizeTimuFragment target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvChoseA = null;
    target.tvAnswerA = null;
    target.tvChoseB = null;
    target.tvAnswerB = null;
    target.btnNext = null;
    target.mNestedScrollView = null;
    target.mContentLayout = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through the click
    // callbacks.
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131297487.setOnClickListener(null);
    view2131297487 = null;
    view2131297488.setOnClickListener(null);
    view2131297488 = null;
  }
}
