/*
 * Gallery that moves one item per fling and also auto-scrolls every 3000 ms, bouncing between the
 * two ends. Both kinds of movement go through onKeyDown with DPAD left or right, so each move is a
 * single step. The timed chain starts in the constructors, restarts on attach and is cleared on
 * detach.
 */
package com.belriro.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

    public MyGallery(Context context) {
        super(context);
        postDelayedScrollNext();
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        postDelayedScrollNext();
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        postDelayedScrollNext();
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // A finger moving rightward, where e2's x is greater, is treated as going to the previous
        // item.
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int keyCode;
        if (isScrollingLeft(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // The key code alone picks the direction, and the event is null. Returning true consumes
        // the fling, so Gallery's own momentum scroll does not run.
        onKeyDown(keyCode, null);

        return true;
    }

    private boolean scrollRight = true;
    private Handler handler = new Handler();

    private void postDelayedScrollNext() {
        handler.postDelayed(new Runnable() {
            public void run() {
                // Reposts before moving, so the chain keeps going every 3000 ms.
                postDelayedScrollNext();
                int position = getSelectedItemPosition();
                // With 5 items, position 4 flips the direction to left, then each step goes down
                // to 0, where it flips to right. With 1 item, position 0 meets the first test, so
                // a left key is sent and nothing moves.
                if (position >= getCount() - 1) {
                    scrollRight = false;
                } else if (position <= 0) {
                    scrollRight = true;
                }

                int keyCode;
                if (scrollRight == false) {
                    keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                } else {
                    keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                }
                onKeyDown(keyCode, null);

            }
        }, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the chain started in the constructor, so only one chain runs at a time.
        handler.removeCallbacksAndMessages(null);
        postDelayedScrollNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
