/*
 * Question view built on TimuBaseView that accepts option taps only until the question is marked
 * submitted, then hands them to the base class.
 */
package com.belriro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.belriro.gwy.R;

public class TimuExerciseView extends TimuBaseView {

    public TimuExerciseView(Context context) {
        this(context, null);
    }

    public TimuExerciseView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public TimuExerciseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TimuView, defStyleAttr, 0);

        mTypedArray.recycle();
    }

    /**
     * A single-choice question is marked submitted on its first accepted tap, so later taps return
     * early; multiple-choice questions are never marked here and keep reaching super.clickOption.
     */
    @Override
    protected void clickOption(int index){
        //不能重复提交
        if(timu.submit){
            return ;
        }
        //单选才立即提交答案
        if(timu.isRadio()){
            timu.submit = true;
        }
        super.clickOption(index, false);
    }
}
