/*
 * A drawing view in which a one-finger drag draws a freehand stroke, a tap selects the stroke
 * whose bounds contain it, and a drag with a stroke selected moves that stroke instead; a
 * two-finger gesture only pans the whole canvas. Touch points are mapped into canvas space by
 * toX/toY using the scale and translation that onSizeChanged sets and panning changes, and onDraw
 * applies the same transform. Each stroke is a PathItem drawn in list order, and undo/remuse move
 * items between mPathList and mPathTrash. The listener callbacks share the current stroke, the
 * selection and the last point, so onScrollBegin must run before onScroll and onScrollEnd.
 */
package com.belriro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.forward.androids.ScaleGestureDetectorApi27;
import cn.forward.androids.TouchGestureDetector;

import com.sobot.chat.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DraughtMoveView extends View {

    private static final  String TAG = "DraughtMoveView";

    private Paint mPaint = new Paint();

    /**
     * Map canvas space to screen space as screen = canvas * mBitmapScale + translation; the
     * translation is in screen pixels.
     */
    private float mBitmapScale;
    private float mBitmapTransX;
    private float mBitmapTransY;

    private TouchGestureDetector mTouchGestureDetector;

    /**
     * Non-null only from onScrollBegin to onScrollEnd of a drag that started with nothing
     * selected.
     */
    private PathItem mCurrentPathItem;
    /**
     * Set by a tap and drawn red; while it is set, drags move it instead of drawing.
     */
    private PathItem mSelectedPathItem;

    /**
     * Last touch point in canvas coordinates, used as the curve control point and as the origin
     * for move deltas.
     */
    private float mLastX;
    private float mLastY;

    private List<PathItem> mPathList = new ArrayList<>();
    /**
     * remuse takes from the end, so the most recently undone item comes back first.
     */
    private List<PathItem> mPathTrash = new ArrayList<>();//撤销后存放位置

    private Context mContext;

    public DraughtMoveView(Context context) {
        super(context);
        mBitmapScale = 1;

        mContext = context;
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(20);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mTouchGestureDetector = new TouchGestureDetector(getContext(), new TouchGestureDetector.OnTouchGestureListener() {
            // Boxed so that null means "no previous focus"; onScaleBegin resets them so the first
            // onScale of a gesture does not jump the canvas.
            Float mLastFocusX;
            Float mLastFocusY;
            float mTouchCentreX;
            float mTouchCentreY;
            RectF mRectF = new RectF();

            @Override
            public boolean onScaleBegin(ScaleGestureDetectorApi27 detector) {
                Log.d(TAG, "onScaleBegin: ");
                mLastFocusX = null;
                mLastFocusY = null;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetectorApi27 detector) {
                Log.d(TAG, "onScaleEnd: ");
            }

            @Override
            public boolean onScale(ScaleGestureDetectorApi27 detector) {
                Log.d(TAG, "onScale: " );

                // 双指只平移，不缩放
                mTouchCentreX = detector.getFocusX();
                mTouchCentreY = detector.getFocusY();
                // Example: focus moves from (100,200) to (130,190), so the translation grows by
                // (30,-10) screen pixels, not divided by the scale.
                if (mLastFocusX != null && mLastFocusY != null) {
                    float tdx = mTouchCentreX - mLastFocusX; //平移
                    float tdy = mTouchCentreY - mLastFocusY; //平移
                    mBitmapTransX += tdx;
                    mBitmapTransY += tdy;
                }

                invalidate();
                mLastFocusX = mTouchCentreX;
                mLastFocusY = mTouchCentreY;


                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                float x = toX(e.getX());
                float y = toY(e.getY());

                boolean find = false;
                // The first match in list order wins, which is the earliest-drawn stroke even
                // where a later one overlaps it; the path's own bounds are shifted by the item
                // offset because moving never changes the path points.
                for (PathItem pathItem : mPathList) {
                    pathItem.mPath.computeBounds(mRectF, true);
                    mRectF.offset(pathItem.mX, pathItem.mY);
                    if (mRectF.contains(x, y)) {
                        find = true;
                        mSelectedPathItem = pathItem;
                        break;
                    }
                }

                if (!find) {
                    mSelectedPathItem = null;
                }

                invalidate();
                return true;
            }

            @Override
            public void onScrollBegin(MotionEvent e) {
                Log.d(TAG, "onScrollBegin: " );
                float x = toX(e.getX());
                float y = toY(e.getY());

                // The new stroke joins the list at once so it is drawn while the finger moves;
                // with a selection, only the start point is recorded for the move.
                if (mSelectedPathItem == null) {
                    mCurrentPathItem = new PathItem();
                    mPathList.add(mCurrentPathItem);
                    mCurrentPathItem.mPath.moveTo(x, y);
                }

                mLastX = x;
                mLastY = y;
                invalidate();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.d(TAG, "onScroll: " + e2.getX() + " " + e2.getY());
                float x = toX(e2.getX());
                float y = toY(e2.getY());

                if (mSelectedPathItem == null) {
                    // The previous point is the control point and the midpoint is the end point,
                    // which smooths the line: last (0,0), now (10,4) gives a curve ending at
                    // (5,2).
                    mCurrentPathItem.mPath.quadTo(mLastX, mLastY, (mLastX+x)/2, (mLastY+y)/2);
                } else {
                    // A move changes only the item offset, in canvas units, so a move at scale 1/3
                    // of 30 screen pixels shifts it by 90.
                    mSelectedPathItem.mX = mSelectedPathItem.mX + x - mLastX;
                    mSelectedPathItem.mY = mSelectedPathItem.mY + y - mLastY;
                }

                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            }

            @Override
            public void onScrollEnd(MotionEvent e) {
                Log.d(TAG, "onScrollEnd: ");
                float x = toX(e.getX());
                float y = toY(e.getY());
                if (mSelectedPathItem == null) {
                    // The stroke ends at the midpoint of the last segment, not at the lift point;
                    // clearing the current item means the next drag starts a new stroke.
                    mCurrentPathItem.mPath.quadTo(mLastX, mLastY, (mLastX+x)/2, (mLastY+y)/2);
                    mCurrentPathItem = null;
                }

                invalidate();
            }
        });

        mTouchGestureDetector.setScaleSpanSlop(1);
        mTouchGestureDetector.setScaleMinSpan(1);
        mTouchGestureDetector.setIsLongpressEnabled(false);
        mTouchGestureDetector.setIsScrollAfterScaled(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The canvas is three screen widths by two screen heights in canvas units.
        int bitmapWidth = ScreenUtils.getDisplayMetrics(mContext).widthPixels*3;
        int bitmapHeight = ScreenUtils.getDisplayMetrics(mContext).heightPixels*2;

        float sh = bitmapWidth*1.0f/getWidth();
        float sv = bitmapHeight*1.0f/getHeight();
        // 按较大的比例缩放，使画布完整显示并居中
        if (sh > sv) {
            mBitmapScale = 1.0f/sh;
            bitmapWidth = getWidth();
            bitmapHeight = (int) (bitmapHeight * mBitmapScale);
        } else {
            mBitmapScale = 1.0f/sv;
            bitmapWidth = (int) (bitmapWidth * mBitmapScale);
            bitmapHeight = getHeight();
        }

        mBitmapTransX = (getWidth()-bitmapWidth)/2.0f;
        mBitmapTransY = (getHeight()-bitmapHeight)/2.0f;
        invalidate();
    }

    /**
     * Inverse of the onDraw transform: with scale 1/3 and translation (0,160), screen (100,460)
     * maps to canvas (300,900).
     */
    public final float toX(float x) { return (x-mBitmapTransX)/mBitmapScale; }
    public final float toY(float y) { return (y-mBitmapTransY)/mBitmapScale; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event reaches the gesture detector first; the normal dispatch runs only when the
        // detector returns false.
        boolean res = mTouchGestureDetector.onTouchEvent(event);
        if(res) return true;
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Translating before scaling draws canvas point p at p * scale + translation, matching
        // toX/toY; save/restore keeps each item's offset from adding to the next one.
        canvas.translate(mBitmapTransX, mBitmapTransY);
        canvas.scale(mBitmapScale, mBitmapScale);
        for (PathItem pathItem : mPathList) {
            canvas.save();
            canvas.translate(pathItem.mX, pathItem.mY);
            if (mSelectedPathItem == pathItem)
                mPaint.setColor(Color.RED);
            else
                mPaint.setColor(Color.BLACK );
            canvas.drawPath(pathItem.mPath, mPaint);
            canvas.restore();
        }
    }

    /**
     * mPathTrash is kept, so items undone before clearing can still be restored.
     */
    public void clear() {
        mPathList.clear();
        invalidate();
    }

    public void undo() {
        if (mPathList.size() > 0) {
            // Moves the most recently added stroke to the trash so remuse can bring it back.
            PathItem item = mPathList.get(mPathList.size()-1);
            if (mPathList.contains(item)){
                mPathTrash.add(item);
                mPathList.remove(item);
                invalidate();
            }
        }
    }

    /**
     * Restores the last item put into mPathTrash and appends it so it is drawn last.
     */
    public void remuse() {
        if(mPathTrash.size()>0)
        {
            PathItem   item= mPathTrash.get(mPathTrash.size()-1);
            mPathList.add(item);
            mPathTrash.remove(mPathTrash.size()-1);
            invalidate();
        }
    }

    /**
     * A stroke's path in canvas coordinates, plus an offset applied when it is drawn and
     * hit-tested.
     */
    private static class PathItem {
        Path mPath = new Path();
        float mX;
        float mY;
    }
}
