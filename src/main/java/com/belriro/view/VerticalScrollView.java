/*
 * Scroll view that leaves mostly horizontal drags to its children: it totals the absolute x and y
 * movement of each gesture since the finger went down and declines to intercept once horizontal
 * travel exceeds vertical, otherwise deferring to the normal ScrollView decision.
 */
package com.belriro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    private float xDistance,yDistance,xLast,yLast;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context,AttributeSet attr){
        super(context,attr);
    }

    public VerticalScrollView(Context context,AttributeSet attr,int defStyle){
        super(context,attr,defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        switch (ev.getAction()){
            // A new gesture resets both totals and records the starting point for the first move
            // step.
            case MotionEvent.ACTION_DOWN:
                //点下时候坐标
                xDistance = yDistance = 0F;
                //获取当前的xy
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Totals grow by the absolute step since the last event, e.g. steps of (5, 2) then
                // (4, 3) give x 9 and y 5, so the event is not intercepted.
                xDistance = xDistance + Math.abs(curX - xLast);
                yDistance = yDistance + Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                //横向滑动不拦截
                if(xDistance > yDistance){
                    return false;
                }
        }

        // Down events, vertical-leaning moves and all other actions use ScrollView's own
        // interception.
        return super.onInterceptTouchEvent(ev);
    }
}
