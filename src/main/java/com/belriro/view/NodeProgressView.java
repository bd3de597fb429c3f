package com.belriro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 物流进度: the time line at the left of the logistics steps, a vertical line with the current
 * step's dot at its top.
 */
public class NodeProgressView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NodeProgressView(Context context) {
        this(context, null);
    }

    public NodeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dotPaint.setColor(Color.rgb(0x4d, 0xc5, 0x7e));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float r = Math.min(getWidth() / 4f, 6 * getResources().getDisplayMetrics().density);
        canvas.drawLine(x, r, x, getHeight(), linePaint);
        canvas.drawCircle(x, r, r, dotPaint);
    }
}
