package com.belriro.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Question view of the answering screens (做题): a tap selects the option and tells the fragment;
 * the answer is shown only when the screen asks for it (单题练习) or after handing in.
 */
public class TimuDoView extends TimuBaseView {

    public TimuDoView(Context context) {
        this(context, null);
    }

    public TimuDoView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public TimuDoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
