package com.belriro.live.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.belriro.gwy.LiveActivity;
import com.belriro.gwy.R;
import com.belriro.live.common.AnswerType;

/**
 * 课堂判断题：选对或错后提交
 */
public class JudgetAnswerDialog extends Dialog {

    private final LiveActivity liveActivity;

    public JudgetAnswerDialog(LiveActivity liveActivity) {
        super(liveActivity, R.style.MyDialog);
        this.liveActivity = liveActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_judge);
        findViewById(R.id.btn_answer_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(AnswerType.RESULTTRUE);
            }
        });
        findViewById(R.id.btn_answer_false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(AnswerType.RESULTFALSE);
            }
        });
    }

    private void answer(int option) {
        liveActivity.vote(option);
        dismiss();
    }
}
