/*
 * Binds InterviewAnswerActivity's view fields and its click handling. The constructor looks up
 * each required view under the source root, casts it to the field's type and stores it in the
 * activity. The three clickable views also get a debouncing listener that forwards to
 * target.onClick, and they are kept in fields so unbind can detach those listeners. unbind clears
 * every field and listener and may run only once.
 */
package com.belriro.gwy.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriro.gwy.R;
import com.belriro.view.RoundAngleFrameLayout;
import com.belriro.view.VoicePlayerView;

public class InterviewAnswerActivity_ViewBinding implements Unbinder {
    private InterviewAnswerActivity target;

    private View viewBack;
    private View viewImg;
    private View viewShowParse;

    @UiThread
    public InterviewAnswerActivity_ViewBinding(InterviewAnswerActivity target) {
        // Uses the window's decor view as the root, so it only finds views after setContentView
        // has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterviewAnswerActivity_ViewBinding(final InterviewAnswerActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method; Butter Knife puts it in the error it
        // raises when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // The debouncing listener drops a repeat click that comes before the previous one has been
        // handled, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // iv_img is wired to the same onClick as the back button and the reveal button.
        view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivCollection' and method 'onClick'");
        target.ivCollection = Utils.castView(view, R.id.iv_img, "field 'ivCollection'", ImageView.class);
        viewImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvInterviewTitle = Utils.findRequiredViewAsType(source, R.id.tv_interview_title, "field 'tvInterviewTitle'", TextView.class);
        target.tvInterviewIndex = Utils.findRequiredViewAsType(source, R.id.tv_interview_index, "field 'tvInterviewIndex'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvParseContent = Utils.findRequiredViewAsType(source, R.id.tv_parse, "field 'tvParseContent'", TextView.class);
        target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_show_parse, "field 'tvShowParse' and method 'onClick'");
        target.tvShowParse = Utils.castView(view, R.id.tv_show_parse, "field 'tvShowParse'", TextView.class);
        viewShowParse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mVideoLayout'", RoundAngleFrameLayout.class);
        target.exPlayer = Utils.findRequiredViewAsType(source, R.id.ex_player, "field 'exPlayer'", VoicePlayerView.class);
        target.userPlayer = Utils.findRequiredViewAsType(source, R.id.user_player, "field 'userPlayer'", VoicePlayerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InterviewAnswerActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ivCollection = null;
        target.tvInterviewTitle = null;
        target.tvInterviewIndex = null;
        target.tvContent = null;
        target.tvParseContent = null;
        target.llAnswer = null;
        target.tvShowParse = null;
        target.mVideoLayout = null;
        target.exPlayer = null;
        target.userPlayer = null;

        // Removing the listeners drops the views' references to the activity, which each anonymous
        // listener holds through target.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewImg.setOnClickListener(null);
        viewImg = null;
        viewShowParse.setOnClickListener(null);
        viewShowParse = null;
    }
}
