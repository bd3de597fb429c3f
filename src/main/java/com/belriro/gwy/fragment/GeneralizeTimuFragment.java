/*
 * Shows one two-option question whose id comes from the fragment arguments, loads its text and
 * options from the server, and lets the user pick an option exactly once. newInstance stores the
 * id, initData reads it back, and initViewData sends it to fetch the question, fill the two option
 * rows and show their choice markers. A tap on an option row goes to choseAnswer, which posts the
 * pick to the server, marks the right and wrong options and scrolls to the bottom. The next button
 * hands control to the hosting activity. optInfoList and isAnswer are the state that loading and
 * answering share.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.ShenlunOptInfo;
import com.belriro.entity.ShenlunQuestionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.exam.GeneralizeTimuActivity;
import com.belriro.parse.ShenlunHandler;
import com.belriro.util.ExamUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralizeTimuFragment extends NewBaseFragment {

    @BindView(R.id.tv_chose_a)
    TextView tvChoseA;
    @BindView(R.id.tv_answer_a)
    TextView tvAnswerA;
    @BindView(R.id.tv_chose_b)
    TextView tvChoseB;
    @BindView(R.id.tv_answer_b)
    TextView tvAnswerB;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.scrollView)
    ScrollView mNestedScrollView;
    @BindView(R.id.ll_content)
    LinearLayout mContentLayout;
    /**
     * Bundle key under which newInstance stores the question id and initData reads it back.
     */
    private static final String TIMU_ID = "timu";
    /**
     * Filled only by the question response; choseAnswer ignores taps while it holds fewer than two
     * entries.
     */
    private List<ShenlunOptInfo> optInfoList = new ArrayList<>();//选项集合
    /**
     * Set on the first pick and never reset, so every later tap on either option is ignored.
     */
    private boolean isAnswer;//是否已选择答案
    /**
     * Question id, sent as "id" when loading the question and as "timuid" when submitting the
     * answer.
     */
    private String id;


    /**
     * initData reads the id from the arguments bundle set here, so the fragment is expected to be
     * built through this method.
     */
    public static GeneralizeTimuFragment newInstance(String id) {
        GeneralizeTimuFragment fragment = new GeneralizeTimuFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TIMU_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_generalize_timu;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        id = bundle.getString(TIMU_ID);
    }

    @Override
    protected void initViewData() {
        // Uses the id that initData stored.
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        client.sendNormalRequest(1, Urls.getShenlunIntrodetail(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                List<ShenlunQuestionInfo> shenlunQuestionInfoList = ShenlunHandler.getShenlunQuestionInfoList(data);
                // An empty list leaves the view untouched, and only the first question in the list
                // is used.
                if (!shenlunQuestionInfoList.isEmpty()) {
                    ShenlunQuestionInfo shenlunQuestionInfo = shenlunQuestionInfoList.get(0);
                    ExamUtils.setRichText(getActivity(), tvContent, shenlunQuestionInfo.getAsk());
                    // The list is cleared before it is filled, so a repeated load does not add
                    // duplicate options.
                    optInfoList.clear();
                    optInfoList.addAll(shenlunQuestionInfo.getOptInfoList());
                    // Only the first two options are shown. With fewer than two, the markers keep
                    // their layout state and choseAnswer refuses taps.
                    if (optInfoList.size() > 1) {
                        tvAnswerA.setText(optInfoList.get(0).getOption());
                        tvAnswerB.setText(optInfoList.get(1).getOption());
                        tvChoseA.setVisibility(View.VISIBLE);
                        tvChoseB.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.ll_answer_a, R.id.ll_answer_b, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_answer_a:
                choseAnswer(0);
                break;
            case R.id.ll_answer_b:
                choseAnswer(1);
                break;
            case R.id.btn_next:
                ((GeneralizeTimuActivity) getActivity()).onNext();
                break;
        }
    }

    private void choseAnswer(int item) {
        if (isAnswer || optInfoList.size() < 2) {
            return;
        }
        isAnswer = true;
        ShenlunOptInfo optInfo = optInfoList.get(item);
        // The pick is sent before the markers change and its reply is ignored, so the result is
        // shown even if the request fails.
        submitAnswer(optInfo.getOption());
        switch (item) {
            case 0:
                // On a wrong pick the other of the two options gets the check mark, so exactly one
                // of the first two options must be the answer. For example, tapping A when B is
                // correct puts a check on B and a cross on A.
                if (optInfo.isAnswer()) {
                    //正确选项
                    tvChoseA.setBackgroundResource(R.drawable.ic_exam_gou);
                    tvChoseA.setText("");
                } else {
                    //错误选项
                    tvChoseB.setBackgroundResource(R.drawable.ic_exam_gou);
                    tvChoseA.setBackgroundResource(R.drawable.ic_exam_cuowu);

                    tvChoseA.setText("");
                    tvChoseB.setText("");
                }
                break;
            case 1:
                if (optInfo.isAnswer()) {
                    //正确选项
                    tvChoseB.setBackgroundResource(R.drawable.ic_exam_gou);
                    tvChoseB.setText("");
                } else {
                    //错误选项
                    tvChoseA.setBackgroundResource(R.drawable.ic_exam_gou);
                    tvChoseB.setBackgroundResource(R.drawable.ic_exam_cuowu);

                    tvChoseA.setText("");
                    tvChoseB.setText("");
                }
                break;
            default:
                break;
        }

        // The scroll is posted 100 ms later so that fullScroll runs after the changed markers have
        // been laid out.
        mNestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    /**
     * Sends the question id and the chosen option text. The server's reply is not read.
     */
    private void submitAnswer(String option) {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("timuid", id);
        params.put("answer", option);
        client.sendNormalRequest(1, Urls.getShenlunAnswer(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                //提交答案  不用管返回结果
            }
        });
    }
}
