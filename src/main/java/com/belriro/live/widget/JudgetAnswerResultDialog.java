package com.belriro.live.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.belriro.gwy.LiveActivity;
import com.belriro.gwy.R;
import com.belriro.live.common.AnswerType;

import org.json.JSONObject;

/**
 * 判断题的答题结果：选对、选错的人数与自己的选择
 */
public class JudgetAnswerResultDialog extends Dialog {

    private TextView stateText;
    private TextView resultText;
    private CharSequence result = "";

    public JudgetAnswerResultDialog(LiveActivity liveActivity) {
        super(liveActivity, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_answer_result);
        stateText = findViewById(R.id.tv_answer_state);
        resultText = findViewById(R.id.tv_answer_result);
        stateText.setText("判断题结果");
        resultText.setText(result);
    }

    /** result 为 {"A":选对人数,"B":选错人数,...} */
    public void getResultMessge(JSONObject result, int yourOption) {
        String yours = yourOption == AnswerType.RESULTTRUE ? "对" : yourOption == AnswerType.RESULTFALSE ? "错" : "未作答";
        this.result = "对：" + (result == null ? 0 : result.optInt("A")) + "人\n"
                + "错：" + (result == null ? 0 : result.optInt("B")) + "人\n"
                + "你的答案：" + yours;
        if (resultText != null) resultText.setText(this.result);
    }
}
