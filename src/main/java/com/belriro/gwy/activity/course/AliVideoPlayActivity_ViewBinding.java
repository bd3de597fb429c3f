/*
 * Binds six views of AliVideoPlayActivity from its layout onto the activity's fields: the player,
 * the course, teacher and lesson texts, the homework list and the comment text. Each lookup is
 * required, so a missing id or wrong view type throws during binding. unbind() clears the fields
 * again and may be called only once.
 */
package com.belriro.gwy.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.belriro.gwy.R;

public class AliVideoPlayActivity_ViewBinding implements Unbinder {
  private AliVideoPlayActivity target;

  @UiThread
  public AliVideoPlayActivity_ViewBinding(AliVideoPlayActivity target) {
    // With no root view given, lookups start from the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AliVideoPlayActivity_ViewBinding(AliVideoPlayActivity target, View source) {
    this.target = target;

    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvLesson = Utils.findRequiredViewAsType(source, R.id.tv_lesson, "field 'tvLesson'", TextView.class);
    target.rvHomework = Utils.findRequiredViewAsType(source, R.id.rv_homework, "field 'rvHomework'", RecyclerView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AliVideoPlayActivity target = this.target;
    // A second unbind() throws, because the target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAliyunVodPlayerView = null;
    target.tvCourseName = null;
    target.tvTeacherName = null;
    target.tvLesson = null;
    target.rvHomework = null;
    target.tvComment = null;
  }
}
