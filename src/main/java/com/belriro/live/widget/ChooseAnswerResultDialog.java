package com.belriro.live.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.belriro.gwy.LiveActivity;
import com.belriro.gwy.R;

import org.json.JSONObject;

/**
 * 选择题的答题结果：每个选项的人数与自己的选择；老师结束答题前显示等待
 */
public class ChooseAnswerResultDialog extends Dialog {

    private static final String[] OPTIONS = {"A", "B", "C", "D", "E"};

    private TextView stateText;
    private TextView resultText;
    /** 判断题的结果框（JudgetAnswerResultDialog）换成自己的标题 */
    CharSequence state = "已提交，等待老师结束答题";
    private CharSequence result = "";

    public ChooseAnswerResultDialog(LiveActivity liveActivity) {
        super(liveActivity, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_answer_result);
        stateText = findViewById(R.id.tv_answer_state);
        resultText = findViewById(R.id.tv_answer_result);
        stateText.setText(state);
        resultText.setText(result);
    }

    public void stopAnswer(boolean isStop) {
        state = isStop ? "答题已结束" : "已提交，等待老师结束答题";
        if (stateText != null) stateText.setText(state);
    }

    /** result 为 {"A":人数,"B":人数,...}，answerType 10~13 决定显示几个选项 */
    public void getAnswerResult(JSONObject result, int answerType, int yourOption) {
        StringBuilder sb = new StringBuilder();
        int count = Math.max(2, Math.min(OPTIONS.length, answerType - 8));
        for (int i = 0; i < count; i++) {
            sb.append(OPTIONS[i]).append("：").append(result == null ? 0 : result.optInt(OPTIONS[i])).append("人\n");
        }
        sb.append("你的答案：").append(yourOption >= 0 && yourOption < count ? OPTIONS[yourOption] : "未作答");
        showResult(sb.toString());
    }

    void showResult(CharSequence result) {
        this.result = result;
        if (resultText != null) resultText.setText(result);
    }
}
