package com.belriro.gwy.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 手势调节音量时在画面中间显示的音量值："音量 35%"，手势结束时隐藏
 */
public class PolyvPlayerVolumeView extends TextView {

    public PolyvPlayerVolumeView(Context context) {
        this(context, null);
    }

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
    }

    /**
     * @param value 音量（0-100）
     * @param isEnd 手势结束：隐藏
     */
    public void setViewVolumeValue(int value, boolean isEnd) {
        if (isEnd) {
            setVisibility(GONE);
            return;
        }
        setText("音量 " + value + "%");
        setVisibility(VISIBLE);
    }
}
