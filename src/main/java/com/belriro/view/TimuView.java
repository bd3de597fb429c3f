/*
 * Displays one question inside a scroll view: its HTML title, the exercise title, a position such
 * as 3/20, the question type and one tappable row per option, plus an answer panel that
 * updateAnswer fills and makes visible. initTimu must run first, since it inflates the layout,
 * looks up the child views, builds the option rows and paints the stored selections. After that a
 * tap on a row goes through clickOption, which rewrites the options' selected flags, then
 * updateCk, which repaints the boxes, stores the user answer and notifies the listener. Results
 * are written back into the question through setSelected, setOptionList, setUserAnswer and
 * setHasAnswer.
 */
package com.belriro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belriro.common.TimuActionListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseOption;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.R;
import com.belriro.gwy.html.HtmlHttpImageHandler;
import com.belriro.util.StringUtils;
import com.belriro.util.URLImageParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TimuView  extends ScrollView {


    private TextView timu_title_tv;
    private TextView exercise_title_tv;
    //题型
    private TextView timu_type_tv;
    //题序/总数
    private TextView tixu_tv;
    private LinearLayout option_layout;
    private RelativeLayout answer_layout;
    //正确答案
    private TextView nq04_refanswer_tv;
    private TextView nq04_useranswer_tv;
    private TextView nq03_answer_refer_analyze;


    public Exercise exercise = null;
    /**
     * Question being shown; initView returns when it is null, while every other method here reads
     * it without a check.
     */
    public ExerciseTimu timu = null;
    /**
     * Flags read at different points: getInitShowAnswer in initTimu, getCanClickOption in
     * initView, getSingleSubmit in clickOption and getClickShowAnswer in updateCk.
     */
    private TimuSetting setting;

    /**
     * Maps the key "ck" plus an option's index to that option's CheckBox; filled by initView and
     * read by updateCk, updateStatus and updateAnswer, so option indices must be distinct or a
     * later row replaces an earlier entry.
     */
    private Map<String, CheckBox> checkboxList = new HashMap<>();
    /**
     * Called at the end of updateCk without a null check, so it must be set before the first
     * option tap.
     */
    private TimuActionListener listener;

    /**
     * Set once initView has built the rows, so a repeated initView call does not add a second set
     * of option rows.
     */
    private boolean hasInit = false;

    //默认未选中颜色
    @ColorInt
    private int tokenDefaultColor = 0xff333333;
    //默认选中颜色
    @ColorInt
    private int tokenActiveColor = 0xffffffff;


    public TimuView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TimuView, def, 0);

        mTypedArray.recycle();
    }

    public TimuView(Context context) {
        this(context, null);
    }

    public TimuView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }



    public void setActionListener(TimuActionListener listener){
        this.listener = listener;
    }

    public void initTimu(Exercise exercise, ExerciseTimu timu, final TimuSetting setting){
        // ScrollView accepts a single direct child, so initTimu is meant to run once per view; a
        // second call's addView throws IllegalStateException.
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_exercise_timu, null);
        addView(inflate);
        this.exercise = exercise;
        this.timu = timu;
        this.setting = setting;
        //先加载布局再查找控件
        timu_title_tv = (TextView)this.findViewById(R.id.textView1);
        exercise_title_tv = (TextView)this.findViewById(R.id.textView3);
        tixu_tv = (TextView)this.findViewById(R.id.textView4);
        timu_type_tv = (TextView)this.findViewById(R.id.textView22);
        option_layout =  (LinearLayout)this.findViewById(R.id.linearlayout01);
        answer_layout = (RelativeLayout)this.findViewById(R.id.relativeLayout1);
        nq04_refanswer_tv = (TextView)this.findViewById(R.id.nq04_refanswer_tv);
        nq04_useranswer_tv = (TextView)this.findViewById(R.id.nq04_useranswer_tv);
        nq03_answer_refer_analyze = (TextView)this.findViewById(R.id.nq03_answer_refer_analyze);

        // Order matters: initView creates the CheckBoxes that updateStatus and updateAnswer look
        // up in checkboxList.
        initView();

        updateStatus();

        if(setting.getInitShowAnswer()) {
            updateAnswer();
        }
    }




    public void initView(){
        // With no question set nothing is built and hasInit stays false, so a later call can still
        // build the rows.
        if(hasInit || timu == null){
            return;
        }
        // LinkMovementMethod is what lets link spans produced by Html.fromHtml respond to taps.
        timu_title_tv.setMovementMethod(LinkMovementMethod.getInstance());//这个必须设置
        // Title HTML is rendered with URLImageParser as the image getter for img tags and
        // HtmlHttpImageHandler as the handler for tags Html does not know.
        timu_title_tv.setText(Html.fromHtml(this.timu.getTitle(),
                new URLImageParser(timu_title_tv, getContext()),
                new HtmlHttpImageHandler(getContext())));

        exercise_title_tv.setText(exercise.getTitle());
        // Joins the question's sequence number and the exercise total, e.g. tixu 3 with 20
        // questions gives "3/20".
        String numStr = timu.getTixu() + "/" + exercise.getTimuNum();
        tixu_tv.setText(numStr);
        timu_type_tv.setText(timu.getExerciseTypeString());
        ArrayList<ExerciseOption> optionList = this.timu.getOptionList();
        // With an empty option list no rows are built, so there is nothing to select.
        if (optionList.size()>0) {
            for(int k=0;k<optionList.size();k++){
                final ExerciseOption option = optionList.get(k);
                LinearLayout optionRow = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.exercisemode_multiitem, null);
                // Each row fills the container's width and wraps its own height.
                LinearLayout.LayoutParams mySpecialParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


                TextView optionTv = (TextView) optionRow.findViewById(R.id.textView1);
                optionTv.setMovementMethod(LinkMovementMethod.getInstance());
                optionTv.setText(Html.fromHtml(
                        option.getText(),
                        new URLImageParser(optionTv, getContext()),
                        new HtmlHttpImageHandler(getContext())));

                CheckBox ck = (CheckBox) optionRow.findViewById(R.id.checkBox1);
                // The box shows the option's token as its label, while the map key uses the
                // option's index.
                ck.setText(option.getToken());
                checkboxList.put("ck"+option.getIndex(), ck);
                // Every box starts with the unselected look; updateStatus later repaints the
                // selected ones.
                updateCheckboxState(ck, false);
                option_layout.addView(optionRow, mySpecialParams);
                // Rows get no click listener when the setting disallows option clicks, so the
                // options only display.
                if(setting.getCanClickOption()) {
                    optionRow.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The option captured for this row supplies the index, so a tap
                            // selects by option index rather than by row position.
                            clickOption(option.getIndex());
                        }
                    });
                }
            }
        }
        hasInit = true;
    }

    /**
     * Radio questions use the chose_ drawables and multi-choice questions the mchose_ ones; for
     * any other question type the box is left as it is.
     */
    private void updateCheckboxState(CheckBox box, boolean selected){

        if(timu.isRadio()){
            if(selected){
                box.setBackgroundResource(R.drawable.chose_btn_sel_bg);
                box.setTextColor(tokenActiveColor);
            }else{
                box.setBackgroundResource(R.drawable.chose_btn_nor_bg);
                box.setTextColor(tokenDefaultColor);
            }
        }else if(timu.isCheck()){
            if(selected){
                box.setBackgroundResource(R.drawable.mchose_btn_sel_bg);
                box.setTextColor(tokenActiveColor);
            }else{
                box.setBackgroundResource(R.drawable.mchose_btn_nor_bg);
                box.setTextColor(tokenDefaultColor);
            }
        }
    }


    /**
     * With single submit on, a radio question is locked by its first tap and each later tap
     * returns at once; multi-choice questions are never locked here, and with single submit off no
     * lock applies.
     */
    private void clickOption(int index){
        //不能重复提交
        if(setting.getSingleSubmit()){
            if(timu.submit){
                return;
            }
            //单选才立即提交答案
            if(timu.isRadio()){
                timu.submit = true;
            }
        }

        ArrayList<ExerciseOption> optionList = timu.getOptionList();

        for(int i=0; i<optionList.size(); i++){
            ExerciseOption option = optionList.get(i);
            // Radio: the tapped option flips between 0 and 1 and any other selected option is
            // cleared, e.g. with option 2 selected a tap on 3 leaves only 3 selected, and a
            // further tap on 3 leaves none. Check: only the tapped option flips. Other question
            // types change nothing.
            if(timu.isRadio() || timu.isCheck()) {
                boolean needChange = false;
                int op = 0;
                if (option.getIndex() == index) {
                    if (timu.isRadio()) {
                        if(option.getSelected() == 0) {
                            op = 1;
                        }else{
                            op = 0;
                        }
                        needChange = true;
                    } else if (timu.isCheck()) {
                        if(option.getSelected() == 1) {
                            op = 0;
                        }else{
                            op = 1;
                        }
                        needChange = true;
                    }
                } else {    //其它项目
                    if (timu.isRadio() && option.getSelected() == 1) {
                        op = 0;
                        needChange = true;
                    }
                }
                if (needChange) {
                    option.setSelected(op);
                    // Writes the option back at its own position i before the whole list is handed
                    // to setOptionList.
                    optionList.set(i, option);
                }
            }
        }
        timu.setOptionList(optionList);
        updateCk();
    }


    /**
     * 更新ck
     */
    private void updateCk(){
        // Repaints each box from its option's selected flag and joins the selected indices in list
        // order with commas, e.g. indices 0 and 2 give "0,2" and no selection gives an empty
        // string; that string is stored as the user answer.
        ArrayList<ExerciseOption> optionList = timu.getOptionList();
        CheckBox box;
        String option = "";
        String split = "";
        for(int i=0; i< optionList.size(); i++){
            ExerciseOption op = optionList.get(i);
            String key = "ck"+op.getIndex();
            box = checkboxList.get(key);

            if(op.getSelected() == 1) {
                option += split;
                option += op.getIndex();
                split = ",";
            }

            if(timu.isRadio()) {
                if (op.getSelected() == 1) {
                    box.setBackgroundResource(R.drawable.chose_btn_sel_bg);
                    box.setTextColor(tokenActiveColor);
                } else {
                    box.setBackgroundResource(R.drawable.chose_btn_nor_bg);
                    box.setTextColor(tokenDefaultColor);
                }
            }else if(timu.isCheck()){
                if (op.getSelected() == 1) {
                    box.setBackgroundResource(R.drawable.mchose_btn_sel_bg);
                    box.setTextColor(tokenActiveColor);
                } else {
                    box.setBackgroundResource(R.drawable.mchose_btn_nor_bg);
                    box.setTextColor(tokenDefaultColor);
                }
            }
        }
        timu.setUserAnswer(option);
        //单选立即显示答案
        if(timu.isRadio() && setting.getClickShowAnswer()) {
            updateAnswer();
        }

        // The listener runs after any answer reveal, so when updateAnswer ran it already sees
        // hasAnswer set.
        listener.onOptionClick(timu);
    }

    /**
     * 更新选择
     */
    public void updateStatus(){
        // Paints only the selected boxes; unselected ones keep their current look, which initView
        // set. Every option's index needs a box in checkboxList, so initView has to run first.
        ArrayList<ExerciseOption> optionList = timu.getOptionList();
        CheckBox box;
        for(int i=0; i< optionList.size(); i++){
            ExerciseOption op = optionList.get(i);
            String key = "ck"+op.getIndex();
            box = checkboxList.get(key);


            if(op.getSelected() == 1) {
                if (timu.isRadio()) {
                    box.setBackgroundResource(R.drawable.chose_btn_sel_bg);
                    box.setTextColor(tokenActiveColor);
                } else if (timu.isCheck()) {
                    box.setBackgroundResource(R.drawable.mchose_btn_sel_bg);
                    box.setTextColor(tokenActiveColor);
                }
            }
        }
    }

    /**
     * 更新答案
     */
    public void updateAnswer(){
        // The right answer is matched by comparing each option's token to the answer token,
        // ignoring case; for multiple choice an option is right when the answer token contains it.
        ArrayList<ExerciseOption> optionList = timu.getOptionList();
        CheckBox box;
        //正确答案
        String answerToken = timu.getAnswerToken();
        boolean isAnswer;
        for(int i=0; i< optionList.size(); i++){
            ExerciseOption op = optionList.get(i);
            String key = "ck"+op.getIndex();
            box = checkboxList.get(key);
            // Example: answer token "AC" on a multi-choice question marks A and C as answers; for
            // a radio question only an exact case-insensitive match counts, and a null token marks
            // no option.
            isAnswer = timu.isCheck() && answerToken != null
                    ? answerToken.toUpperCase().contains(op.getToken().toUpperCase())
                    : op.getToken().equalsIgnoreCase(answerToken);
            // Radio: a selected wrong option gets the wrong look and the correct option gets the
            // right look whether picked or not; the right look is applied last, so it wins.
            if(timu.isRadio()) {
                //设置为默认背景
                box.setBackgroundResource(R.drawable.chose_btn_nor_bg);
                //选中且答案错了
                if (op.getSelected() == 1 && !isAnswer) {
                    box.setBackgroundResource(R.drawable.chose_btn_wrong_bg);
                    box.setTextColor(tokenActiveColor);
                }
                //选项为答案
                if(isAnswer){
                    box.setBackgroundResource(R.drawable.chose_btn_right_bg);
                    box.setTextColor(tokenActiveColor);
                }
            }else if(timu.isCheck()){
                //重置所有
                box.setBackgroundResource(R.drawable.mchose_btn_nor_bg);
                //是答案
                if(isAnswer){
                    box.setBackgroundResource(R.drawable.mchose_btn_on_bg);
                }
                //选中
                if (op.getSelected() == 1) {
                    // Example with answer "AC" and the user having picked A and B: A gets the
                    // right look, B the wrong look, C keeps the on look and D stays plain.
                    if (isAnswer) {
                        box.setBackgroundResource(R.drawable.mchose_btn_right_bg);
                        box.setTextColor(tokenActiveColor);
                    } else {
                        box.setBackgroundResource(R.drawable.mchose_btn_wrong_bg);
                        box.setTextColor(tokenActiveColor);
                    }
                }
            }
        }


        //是否回答
        int hasAnswer = !StringUtils.isEmpty(timu.getUserAnswer()) ? 1 : 0;
        // hasAnswer is 1 when the stored user answer is non-empty and 0 otherwise, and is
        // recomputed each time the answer is revealed.
        timu.setHasAnswer(hasAnswer);

        nq04_refanswer_tv.setText(timu.getAnswerString());
        // An empty user answer shows a fixed not-answered text instead of the formatted answer.
        if(!StringUtils.isEmpty(timu.getUserAnswer())) {
            nq04_useranswer_tv.setText(timu.getUserAnswerString());
        }else{
            nq04_useranswer_tv.setText("尚未作答");
        }

        nq03_answer_refer_analyze.setMovementMethod(LinkMovementMethod.getInstance());
        nq03_answer_refer_analyze.setText(Html.fromHtml(timu.getAnalysis(),
                new URLImageParser(nq03_answer_refer_analyze, getContext()),
                new HtmlHttpImageHandler(getContext())));
        // The panel is made visible only after all its texts are filled.
        answer_layout.setVisibility(View.VISIBLE);


    }

}
