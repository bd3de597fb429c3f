/*
 * Stores the remote teacher's drawings in one queue per color and renders them. Text is drawn at
 * once; point lists of a color are merged into one path and stroked once. Coordinates come in a
 * 640x480 space and are scaled by the surface width, with the height taken as width*3/4.
 */
package com.lanberio.widget.PPTDraw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

//远程教师类
public class RemoteTeacher {
    private Paint drawPaint;
    private ArrayList<DrawPointBean> mPointList;
    private Path path;
    /**
     * Keyed by color int; each queue holds draw objects in arrival order. PPTDrawView adds to it
     * and clears it.
     */
    public HashMap<Integer, LinkedBlockingQueue<DrawObj>> allColorsDatas;
    public RemoteTeacher() {
        allColorsDatas = new HashMap<>();
        path = new Path();
        initPaint();

    }


    /**
     * 初始化绘制设置
     */
    private void initPaint() {
        drawPaint = new Paint();
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setStrokeWidth(2);
        drawPaint.setAntiAlias(true);//抗线齿
        drawPaint.setStrokeJoin(Paint.Join.ROUND);//帮助线条圆滑
        drawPaint.setDither(true);//防抖动
    }


    /**
     * 按颜色绘制所有远程笔画和文字
     */
    public void draw(Canvas canvas, int surfaceWidth, int surfaceHeight) {
        if (allColorsDatas.size() > 0) {
            for (int color : allColorsDatas.keySet()) {
                //清空Path中的路径信息（每次换色都重新绘制）
                path.reset();
                //点数数据
                LinkedBlockingQueue<DrawObj> eachColorList = allColorsDatas.get(color);
                // The path is stroked only when the color has at least one point list, so a color
                // that holds only text skips drawPath.
                boolean isdraw = false;
                Iterator<DrawObj> it = eachColorList.iterator();
                while (it.hasNext()){
                    DrawObj drawObj = it.next();
                    if (drawObj.getObj() instanceof DrawTextBean) {
                        DrawTextBean textbean = (DrawTextBean) drawObj.getObj();
                        drawPaint.setColor(drawObj.getColor());
                        drawPaint.setStyle(Paint.Style.FILL);
                        // Example for width 1280: fromX 320 becomes 640, and fromY 240 becomes
                        // 240*960/480 = 480.
                        canvas.drawText(textbean.text, (float) (textbean.fromX * (double) surfaceWidth / 640.0), (float) (textbean.fromY * (double) surfaceWidth * 3.0 / 4.0 / 480.0), drawPaint);
                    } else {
                        mPointList = (ArrayList<DrawPointBean>)drawObj.getObj();
                        // CommonUtils.getPath receives the shared path and a target size of width
                        // by width*3/4. Its result replaces path, so all strokes of one color
                        // build up into a single path.
                        path = CommonUtils.getPath(path, mPointList, surfaceWidth, surfaceWidth * 3 / 4);
                        isdraw = true;
                    }
                }
                if (isdraw) {
                    drawPaint.setColor(color);
                    // For width 1280 this gives a text size of 28 and a stroke width of 4.
                    drawPaint.setTextSize(surfaceWidth * (float) 14 * 3 / 4 / 480);
                    drawPaint.setStrokeWidth(surfaceWidth * 2.0F * 3 / 4 / 480);
                    drawPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path, drawPaint);
                }
            }
        }
    }


    /**
     * allColorsDatas is null afterwards, so draw and the PPTDrawView callbacks cannot be used
     * again.
     */
    public void destory() {
        if (mPointList != null) mPointList.clear();
        if (allColorsDatas != null) {
            allColorsDatas.clear();
            allColorsDatas = null;
        }
    }
}
