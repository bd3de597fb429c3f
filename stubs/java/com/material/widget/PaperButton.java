// Stand-in for the material widget library (com.material.widget): a flat material button (text from android:text).
package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PaperButton extends android.widget.Button {
    public PaperButton(Context context) {
        super(context);
    }

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
