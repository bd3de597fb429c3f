/*
 * Connects an HViewHolder's four TextView fields to the row views with the matching ids, and
 * clears them again on unbind. ButterKnife's findRequiredViewAsType throws IllegalStateException,
 * naming the field, when a view is missing or has the wrong type.
 */
package com.belriro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriro.gwy.R;

public class ExamHistoryAdapter$HViewHolder_ViewBinding implements Unbinder {
  private ExamHistoryAdapter.HViewHolder target;

  @UiThread
  public ExamHistoryAdapter$HViewHolder_ViewBinding(ExamHistoryAdapter.HViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mSee = Utils.findRequiredViewAsType(source, R.id.see, "field 'mSee'", TextView.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.downloader, "field 'mDownload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamHistoryAdapter.HViewHolder target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTime = null;
    target.mSee = null;
    target.mDownload = null;
  }
}
