/*
 * ListView whose measured height covers all of its rows instead of the height its parent offers.
 */
package com.belriro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapContentListview extends ListView{

    public WrapContentListview(Context context) {
        super(context);
    }
    public WrapContentListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public WrapContentListview(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }
    /** 这个函数重写的目的支持scrollview嵌套listview,如果不重写这个方法，在scrollview中，
     * listview只会显示一行 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec; with AT_MOST the ListView measures its rows and takes their summed height
        // up to that limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
