package com.belriro.gwy.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.belriro.gwy.player.util.PolyvTimeUtils;

/**
 * 拖动快进、快退时在画面中间显示的目标时间："快进 00:10:00/01:00:00"，手势结束时隐藏
 */
public class PolyvPlayerProgressView extends TextView {

    private int maxValue;

    public PolyvPlayerProgressView(Context context) {
        this(context, null);
    }

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
    }

    public void setViewMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * @param position  目标位置（毫秒）
     * @param total     总时长（毫秒）
     * @param isEnd     手势结束：隐藏
     * @param isForward 快进 / 快退
     */
    public void setViewProgressValue(int position, int total, boolean isEnd, boolean isForward) {
        if (isEnd) {
            hide();
            return;
        }
        if (total > 0) maxValue = total;
        int shown = Math.max(0, Math.min(position, maxValue));
        setText((isForward ? "快进 " : "快退 ") + PolyvTimeUtils.generateTime(shown, true)
                + "/" + PolyvTimeUtils.generateTime(maxValue, true));
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
