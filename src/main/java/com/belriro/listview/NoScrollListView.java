/*
 * Replaces the height spec it is given, so the list measures to the height its rows need instead
 * of the parent's. Use it inside a scrolling parent.
 */
package com.belriro.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可扩展，不需要滚动的ListView
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public NoScrollListView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is dropped in favour of AT_MOST with this fixed bound, so every
        // row is measured and laid out. The width spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(536870911,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
