/*
 * Holds the watermark text, its move interval, its current position and a blue 24-pixel paint. It
 * measures the text's pixel bounds so the view can keep the text inside its area.
 */
package com.lanberio.widget.PPTDraw;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Watermark {
    public String waterContent;
    public int difftime;
    public int CurrentWaterX;
    public int CurrentWaterY;
    public Paint weatermarkPaint;
     private Rect rect;

    public Watermark() {
        initWeatermarkPaint();
        rect = new Rect();

    }

    private void initWeatermarkPaint() {
        weatermarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//文字去锯齿
        weatermarkPaint.setColor(Color.parseColor("#0F8CE8"));
        weatermarkPaint.setStyle(Paint.Style.STROKE);
        weatermarkPaint.setStrokeWidth(2);
        weatermarkPaint.setAntiAlias(true);//抗线齿
        weatermarkPaint.setTextSize(24);

    }


    /**
     * Measures into the shared rect with the paint's 24-pixel size; waterContent must be non-null.
     * The same applies to the height.
     */
    public int getContentWidth() {
        weatermarkPaint.getTextBounds(waterContent, 0, waterContent.length(), rect);
        return rect.width();
    }

    public int getContentHeight() {
        weatermarkPaint.getTextBounds(waterContent, 0, waterContent.length(), rect);
        return rect.height();
    }
}
