/*
 * A fragment showing a question's answer and example-answer sections; newInstance stores a type
 * string in its arguments. NewBaseFragment's hooks read that type in initData and apply it in
 * initViewData: type "1" hides both sections and the answer button, and any other value shows
 * them. Each section header toggles its text and divider and rotates its arrow through
 * RotateUtils, with its own boolean. The answer button opens EditAnswerActivity.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belriro.gwy.fragment.NewBaseFragment;
import com.belriro.util.RotateUtils;

import java.util.Locale;

public class QuestionDetailFragment extends NewBaseFragment {

    @BindView(R.id.ll_examples_answer)
    LinearLayout llExamplesAnswer;
    @BindView(R.id.tv_examples_answer)
    TextView tvExamplesAnswer;
    @BindView(R.id.tv_examples_total_words)
    TextView tvExamplesTotalWords;
    @BindView(R.id.iv_examples_right)
    ImageView ivExamplesRight;
    @BindView(R.id.examples_line)
    View examplesLine;

    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_total_words)
    TextView tvTotalWords;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.line)
    View line;

    @BindView(R.id.btn_answer)
    Button btnAnswer;

    private String type;

    /**
     * true means collapsed. The first tap on a header sets the flag false and shows the text. The
     * flag is passed to rotateArrow after each change, so the arrow always follows it.
     */
    private boolean rotateRight = true;
    private boolean rotateExamplesRight = true;

    /**
     * The type travels in the arguments bundle, not a constructor parameter, so it survives the
     * system re-creating the fragment and is read back in initData.
     */
    public static QuestionDetailFragment newInstance(String type) {
        QuestionDetailFragment fragment = new QuestionDetailFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();

        // Requires creation through newInstance or another path that sets arguments, since the
        // bundle is used without a null check.
        type = bundle.getString("type");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initViewData() {
        // With the literal first, a null type is simply "not 1" and shows the sections.
        if ("1".equals(type)) {
            llAnswer.setVisibility(View.GONE);
            llExamplesAnswer.setVisibility(View.GONE);
            btnAnswer.setVisibility(View.GONE);
        } else {
            llAnswer.setVisibility(View.VISIBLE);
            llExamplesAnswer.setVisibility(View.VISIBLE);
            btnAnswer.setVisibility(View.VISIBLE);
        }
        // The count is the character length of tvAnswer's current text formatted into total_words;
        // a 120-character answer puts "120" into the template. It is computed once here and not
        // refreshed by this class.
        tvTotalWords.setText(String.format(Locale.getDefault(), getResources().getString(R.string.total_words), "" + tvAnswer.getText().toString().length()));

        tvExamplesTotalWords.setText(String.format(Locale.getDefault(), getResources().getString(R.string.total_words), "" + tvExamplesAnswer.getText().toString().length()));
    }

    @OnClick({R.id.rl_answer, R.id.rl_examples_answer, R.id.btn_answer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_answer:
                // Expands when collapsed and collapses when expanded, showing or hiding the
                // divider and the answer text together.
                if (rotateRight) {
                    rotateRight = false;
                    line.setVisibility(View.VISIBLE);
                    tvAnswer.setVisibility(View.VISIBLE);
                } else {
                    rotateRight = true;
                    line.setVisibility(View.GONE);
                    tvAnswer.setVisibility(View.GONE);
                }
                RotateUtils.rotateArrow(ivRight, rotateRight);
                break;
            case R.id.rl_examples_answer:
                // Same toggle for the example answer, with its own flag, so the two sections open
                // and close independently.
                if (rotateExamplesRight) {
                    rotateExamplesRight = false;
                    examplesLine.setVisibility(View.VISIBLE);
                    tvExamplesAnswer.setVisibility(View.VISIBLE);
                } else {
                    rotateExamplesRight = true;
                    examplesLine.setVisibility(View.GONE);
                    tvExamplesAnswer.setVisibility(View.GONE);
                }
                RotateUtils.rotateArrow(ivExamplesRight, rotateExamplesRight);
                break;
            case R.id.btn_answer:
                // Starts EditAnswerActivity with no extras; the type and question are not passed
                // on.
                startActivity(new Intent(getActivity(), EditAnswerActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_question_detail;
    }

    @Override
    public void loadData() {

    }
}
