/*
 * Holds the local student's drawing state: a blue 4-pixel stroke paint, the path built from touch
 * input, the set of normalized points for the current stroke, and a flag that says whether drawing
 * is allowed.
 */
package com.lanberio.widget.PPTDraw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

import com.lanberio.bean.DrawPointBean;

import java.util.concurrent.CopyOnWriteArraySet;

//学生类
public class ClientStudent {
    public boolean canDraw = false;
    public Paint clientPaint;
    public Path clientDrawPath;
    //每次笔画的点数汇总
    public CopyOnWriteArraySet<DrawPointBean> pointList;

    public ClientStudent() {
        clientDrawPath = new Path();
        clientPaint = new Paint();
        pointList = new CopyOnWriteArraySet<>();
        clientPaint.setColor(Color.parseColor("#0F8CE8"));
        clientPaint.setStyle(Paint.Style.STROKE);
        clientPaint.setAntiAlias(true);
        clientPaint.setStrokeWidth(4);
    }

    /**
     * Clears the whole surface to transparent and posts it. When lockCanvas returns null, nothing
     * is drawn or unlocked.
     */
    public void clear(@NonNull SurfaceHolder surfaceHolder) {
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    public void drawPath(Canvas canvas) {
        canvas.drawPath(clientDrawPath, clientPaint);
    }

    /**
     * Empties only the point set; the path and paint are kept.
     */
    public void destory() {
        if (pointList != null) {
            pointList.clear();
        }
    }
}
