package com.belriro.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 可折叠正文: a TextView whose text ends with "…" when it is folded to fewer lines (setMaxLines)
 * than it needs.
 */
public class AutoFoldTextView extends AppCompatTextView {

    public AutoFoldTextView(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public AutoFoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
