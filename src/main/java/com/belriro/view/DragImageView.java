/*
 * Image view the user can drag around with a finger while a tap still acts as a click. Each
 * measure pass records the view's size and the usable screen area. Touch moves shift the view with
 * layout(), clamped to that area. On release the new position is written into RelativeLayout
 * margins so it outlasts the next layout pass. isDrag reports whether the last gesture moved the
 * view.
 */
package com.belriro.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.belriro.util.APPUtils;

/**
 * 拖拽View
 */

public class DragImageView extends AppCompatImageView {

    /**
     * Touch point at ACTION_DOWN, in the view's own coordinates.
     */
    private float downX;
    private float downY;

    private int screenWidth;   // 手机屏幕的宽度
    private int width;      // 控件的宽度
    private int height;     // 控件的高度
    private int screenHeight;  // 手机屏幕的高度（不含状态栏）

    private boolean isDrag = false; //false:单击, true:拖动

    private Context context;

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    /**
     * 获取当前控件是否被拖动
     */
    public boolean isDrag(){

        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        screenWidth = APPUtils.getScreenWidth(context);
        // The bottom bound leaves out the status bar height, so a dragged view can go no lower
        // than the screen height minus that bar.
        screenHeight = APPUtils.getScreenHeight(context)-getStatusBarHeight();
    }
    /**
     * status bar height (top bar)
     */
    public int getStatusBarHeight(){
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        return getResources().getDimensionPixelSize(resourceId);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the press state and click listeners still work; its return value is
        // ignored in favour of this method's own.
        super.onTouchEvent(event);

        if (isEnabled()){

            switch (event.getAction()){

                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    Log.e("kid","ACTION_MOVE");
                    // getX is relative to the view, and the view moves along with the finger, so
                    // the offset from the original down point stays the distance moved since the
                    // last layout call.
                    float moveX = event.getX() - downX;
                    float moveY = event.getY() - downY;

                    // Moves of 5 pixels or less on both axes are ignored, so a slightly shaky tap
                    // stays a click and isDrag stays false.
                    if (Math.abs(moveX) > 5f || Math.abs(moveY) > 5f){
                        Log.e("kid","Drag");

                        isDrag = true;

                        // Example: getLeft 100 and moveX 30 give left 130; with width 80, right is
                        // 210. On a 200-pixel-wide screen right is clamped to 200 and left becomes
                        // 120.
                        int left = (int) (getLeft() + moveX);
                        int top = (int) (getTop() + moveY);

                        int right = width+left;
                        int bottom = height+top;

                        //限定了ImageView所在区域不能超过屏幕
                        if (left < 0){      // 左
                            left = 0;
                            right = left + width;
                        }else if (right > screenWidth){     //右
                            right = screenWidth;
                            left = right - width;
                        }

                        if (top < 0){   // 上
                            top = 0;
                            bottom = top + height;
                        }else if(bottom > screenHeight){    // 下
                            bottom = screenHeight;
                            top = bottom - height;
                        }

                        //按手指移动的距离移动控件
                        this.layout(left, top,  right, bottom);

                    }
                    break;

                case MotionEvent.ACTION_UP:
                    //解决拖拽后点击失效
                    this.setPressed(false);

                    // The parent must be a RelativeLayout. Storing the current position as margins
                    // keeps the view where it was dropped when the parent next lays out, which the
                    // bare layout() call would otherwise undo.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

                    lp.setMargins(getLeft(), getTop(), 0, 0);
                    this.setLayoutParams(lp);

                    break;

                case MotionEvent.ACTION_CANCEL:
                    //解决拖拽后点击失效
                    this.setPressed(false);
                    break;
            }

            // Consuming every event while enabled is what keeps MOVE and UP arriving here. A
            // disabled view returns false and leaves the gesture to its parent.
            return true;
        }

        return false;

    }
}
