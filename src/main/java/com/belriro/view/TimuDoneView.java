/*
 * Question view built on TimuBaseView whose clickOption override has an empty body, so calls to it
 * leave the question unchanged.
 */
package com.belriro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.belriro.gwy.R;

public class TimuDoneView extends TimuBaseView {



    public TimuDoneView(Context context) {
        this(context, null);
    }

    public TimuDoneView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public TimuDoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styled attributes are obtained for the TimuView styleable and the TypedArray is
        // recycled straight after, returning it to the shared pool.
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TimuView, defStyleAttr, 0);

        mTypedArray.recycle();
    }


    @Override
    protected void clickOption(int index) {

    }
}
