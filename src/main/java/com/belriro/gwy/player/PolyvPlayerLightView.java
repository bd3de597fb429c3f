package com.belriro.gwy.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 手势调节亮度时在画面中间显示的亮度值："亮度 35%"，手势结束时隐藏
 */
public class PolyvPlayerLightView extends TextView {

    public PolyvPlayerLightView(Context context) {
        this(context, null);
    }

    public PolyvPlayerLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
    }

    /**
     * @param value 亮度（0-100）
     * @param isEnd 手势结束：隐藏
     */
    public void setViewLightValue(int value, boolean isEnd) {
        if (isEnd) {
            setVisibility(GONE);
            return;
        }
        setText("亮度 " + value + "%");
        setVisibility(VISIBLE);
    }
}
