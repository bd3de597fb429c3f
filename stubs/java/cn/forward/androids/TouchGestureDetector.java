// Stand-in for the forward androids library (cn.forward.androids): one detector for taps, one-finger drags
// (begin / move / end) and two-finger gestures.
package cn.forward.androids;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class TouchGestureDetector {

    public interface OnTouchGestureListener {
        boolean onScaleBegin(ScaleGestureDetectorApi27 detector);

        void onScaleEnd(ScaleGestureDetectorApi27 detector);

        boolean onScale(ScaleGestureDetectorApi27 detector);

        boolean onSingleTapUp(MotionEvent e);

        void onScrollBegin(MotionEvent e);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onScrollEnd(MotionEvent e);
    }

    private final OnTouchGestureListener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetectorApi27 scaleDetector = new ScaleGestureDetectorApi27();
    private int scaleSpanSlop;
    private int scaleMinSpan;
    private boolean scrollAfterScaled = true;
    private boolean scrolling;
    private boolean multiTouch;
    private boolean scaling;
    private boolean scaledInGesture;
    private float startSpan;
    private float startFocusX;
    private float startFocusY;

    public TouchGestureDetector(Context context, final OnTouchGestureListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scrolling) {
                    scrolling = true;
                    listener.onScrollBegin(e1 != null ? e1 : e2);
                }
                return listener.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    public void setScaleSpanSlop(int slop) {
        this.scaleSpanSlop = slop;
    }

    public void setScaleMinSpan(int minSpan) {
        this.scaleMinSpan = minSpan;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        gestureDetector.setIsLongpressEnabled(enabled);
    }

    /** false: after a two-finger gesture, the remaining finger does not start a drag until all are lifted. */
    public void setIsScrollAfterScaled(boolean scrollAfterScaled) {
        this.scrollAfterScaled = scrollAfterScaled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            endScroll(event);
            multiTouch = true;
            scaleDetector.update(event);
            startSpan = scaleDetector.getSpan();
            startFocusX = scaleDetector.getFocusX();
            startFocusY = scaleDetector.getFocusY();
            return true;
        }
        if (multiTouch) {
            scaleDetector.update(event);
            if (action == MotionEvent.ACTION_MOVE) {
                if (!scaling && scaleDetector.getSpan() >= scaleMinSpan
                        && (Math.abs(scaleDetector.getSpan() - startSpan) >= scaleSpanSlop
                        || Math.hypot(scaleDetector.getFocusX() - startFocusX, scaleDetector.getFocusY() - startFocusY) >= scaleSpanSlop)) {
                    scaling = listener.onScaleBegin(scaleDetector);
                    scaledInGesture = true;
                }
                if (scaling) {
                    listener.onScale(scaleDetector);
                }
            } else if ((action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() <= 2)
                    || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (scaling) {
                    listener.onScaleEnd(scaleDetector);
                }
                scaling = false;
                multiTouch = false;
            }
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return true;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (!scaledInGesture || scrollAfterScaled) {
                gestureDetector.onTouchEvent(event);
            }
            endScroll(event);
            scaledInGesture = false;
            return true;
        }
        if (scaledInGesture && !scrollAfterScaled) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void endScroll(MotionEvent event) {
        if (scrolling) {
            scrolling = false;
            listener.onScrollEnd(event);
        }
    }
}
