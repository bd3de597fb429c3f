/*
 * Wires QuestionDetailFragment's annotated fields to views under a given root. It assigns each
 * required view, casting it to its declared type, and puts a debouncing click listener on
 * tv_show_answer that calls onClick. unbind nulls every field and removes that listener, and a
 * second call throws.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.RoundAngleFrameLayout;

public class QuestionDetailFragment_ViewBinding implements Unbinder {
    private QuestionDetailFragment target;

    /**
     * Kept only so that unbind can detach the listener from the show-answer view.
     */
    private View view2131298881;

    @UiThread
    public QuestionDetailFragment_ViewBinding(final QuestionDetailFragment target, View source) {
        this.target = target;

        View view;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        // viewLine is declared as a plain View, so it needs no cast and uses findRequiredView.
        target.viewLine = Utils.findRequiredView(source, R.id.video_line, "field 'viewLine'");
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mVideoLayout'", RoundAngleFrameLayout.class);
        target.tvExample = Utils.findRequiredViewAsType(source, R.id.tv_example, "field 'tvExample'", TextView.class);
        target.llExample = Utils.findRequiredViewAsType(source, R.id.ll_example, "field 'llExample'", LinearLayout.class);
        target.tvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tvMyAnswer'", TextView.class);
        target.llMyAnswer = Utils.findRequiredViewAsType(source, R.id.ll_my_answer, "field 'llMyAnswer'", LinearLayout.class);
        // tv_show_answer is both a field and a click source, so it is looked up once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.tv_show_answer, "field 'tvShowAnswer' and method 'onClick'");
        target.tvShowAnswer = Utils.castView(view, R.id.tv_show_answer, "field 'tvShowAnswer'", TextView.class);
        view2131298881 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, because onClick takes no arguments.
                target.onClick();
            }
        });
        target.mMainScrollView = Utils.findRequiredViewAsType(source, R.id.main_scrollView, "field 'mMainScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionDetailFragment target = this.target;
        // Once target has been set to null, any later call stops here with an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.tvVideo = null;
        target.viewLine = null;
        target.mVideoLayout = null;
        target.tvExample = null;
        target.llExample = null;
        target.tvMyAnswer = null;
        target.llMyAnswer = null;
        target.tvShowAnswer = null;
        target.mMainScrollView = null;

        // The listener held a reference to target through the anonymous class, so removing it lets
        // the fragment be collected.
        view2131298881.setOnClickListener(null);
        view2131298881 = null;
    }
}
