package com.belriro.live.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belriro.gwy.LiveActivity;
import com.belriro.gwy.R;

/**
 * 课堂选择题：按题型画出A~E几个选项（题型10是两个选项，13是五个），选中一个提交
 */
public class ChooseAnswerDialog extends Dialog {

    private static final String[] OPTIONS = {"A", "B", "C", "D", "E"};

    private final LiveActivity liveActivity;
    private LinearLayout optionLayout;
    private int pendingType = -1;

    public ChooseAnswerDialog(LiveActivity liveActivity) {
        super(liveActivity, R.style.MyDialog);
        this.liveActivity = liveActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_choose);
        optionLayout = findViewById(R.id.ll_answer_options);
        if (pendingType >= 0) drawAnswerDialog(pendingType);
    }

    /** 题型10~13对应2~5个选项 */
    public void drawAnswerDialog(int type) {
        pendingType = type;
        if (optionLayout == null) return;
        optionLayout.removeAllViews();
        int count = Math.max(2, Math.min(OPTIONS.length, type - 8));
        for (int i = 0; i < count; i++) {
            final int option = i;
            Button button = new Button(getContext());
            button.setText(OPTIONS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    liveActivity.vote(option);
                    dismiss();
                }
            });
            optionLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
