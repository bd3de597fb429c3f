package com.belriro.live.widget;

import com.belriro.gwy.LiveActivity;
import com.belriro.live.common.AnswerType;

import org.json.JSONObject;

/**
 * 判断题的答题结果：选对、选错的人数与自己的选择（结果框同选择题的）
 */
public class JudgetAnswerResultDialog extends ChooseAnswerResultDialog {

    public JudgetAnswerResultDialog(LiveActivity liveActivity) {
        super(liveActivity);
        state = "判断题结果";
    }

    /** result 为 {"A":选对人数,"B":选错人数,...} */
    public void getResultMessge(JSONObject result, int yourOption) {
        String yours = yourOption == AnswerType.RESULTTRUE ? "对" : yourOption == AnswerType.RESULTFALSE ? "错" : "未作答";
        showResult("对：" + (result == null ? 0 : result.optInt("A")) + "人\n"
                + "错：" + (result == null ? 0 : result.optInt("B")) + "人\n"
                + "你的答案：" + yours);
    }
}
