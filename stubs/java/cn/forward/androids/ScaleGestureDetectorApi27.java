// Stand-in for the forward androids library (cn.forward.androids): the state of a two-finger gesture.
package cn.forward.androids;

import android.view.MotionEvent;

public class ScaleGestureDetectorApi27 {
    private float focusX;
    private float focusY;
    private float span;

    /** Reads the fingers' centre and spread from a touch event. */
    void update(MotionEvent event) {
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        focusX = sumX / count;
        focusY = sumY / count;
        float dev = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                dev += Math.hypot(event.getX(i) - focusX, event.getY(i) - focusY);
            }
        }
        span = 2 * dev / count;
    }

    float getSpan() {
        return span;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }
}
