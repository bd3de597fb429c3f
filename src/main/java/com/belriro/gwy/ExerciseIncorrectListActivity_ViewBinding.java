/*
 * Binds views for ExerciseIncorrectListActivity in the ButterKnife style. The constructor finds
 * four required views under the source root. It stores two of them in the activity's fields and
 * gives all four a debounced click listener, each of which calls the activity's onViewClicked.
 * unbind clears the fields and detaches the listeners.
 */
package com.belriro.gwy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExerciseIncorrectListActivity_ViewBinding implements Unbinder {
  private ExerciseIncorrectListActivity target;

  /**
   * The view references are kept only so unbind can remove their click listeners.
   */
  private View edit_layout1View;

  private View topView;

  private View faceView;

  private View editView;

  @UiThread
  public ExerciseIncorrectListActivity_ViewBinding(ExerciseIncorrectListActivity target) {
    // With no source given, the activity's window decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseIncorrectListActivity_ViewBinding(final ExerciseIncorrectListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The description text appears in that error
    // message.
    view = Utils.findRequiredView(source, R.id.edit_layout1, "field 'edit_layout1' and method 'onViewClicked'");
    target.edit_layout1 = Utils.castView(view, R.id.edit_layout1, "field 'edit_layout1'", RelativeLayout.class);
    edit_layout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top, "field 'top' and method 'onViewClicked'");
    target.top = Utils.castView(view, R.id.top, "field 'top'", ImageView.class);
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The face and edit views are not stored on the activity; only their click listeners are
    // wired.
    view = Utils.findRequiredView(source, R.id.face, "method 'onViewClicked'");
    faceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "method 'onViewClicked'");
    editView = view;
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
    ExerciseIncorrectListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_layout1 = null;
    target.top = null;

    edit_layout1View.setOnClickListener(null);
    edit_layout1View = null;
    topView.setOnClickListener(null);
    topView = null;
    faceView.setOnClickListener(null);
    faceView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
