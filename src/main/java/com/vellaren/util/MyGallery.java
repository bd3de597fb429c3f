/*
 * A Gallery that moves its selection by itself every 3000 ms, bouncing between the two ends, and
 * turns any fling into a single one-item step. Both paths act by passing D-pad left or right codes
 * to onKeyDown with no event. The timed task reposts itself through the shared handler. Attaching
 * to a window drops pending posts and starts one fresh chain, and detaching drops them so nothing
 * runs while the view is off the window.
 */
package com.vellaren.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	private boolean scrollRight = true;

	private Handler handler = new Handler();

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

	// 是否向左滑动
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// True when the finger ends to the right of where it started, which is turned into a left
		// key press.
		return e2.getX() > e1.getX();
	}

	// 滑动
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		if (isScrollingLeft(e1, e2)) { // Check if scrolling left
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else { // Otherwise scrolling right
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeCallbacksAndMessages(null);
		postDelayedScrollNext();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	private void postDelayedScrollNext() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The next run is posted before acting, so the 3-second chain continues regardless
				// of what this step does.
				postDelayedScrollNext();
				int position = getSelectedItemPosition();
				// With 5 items, reaching position 4 switches the direction to left, and reaching 0
				// switches it back to right. Between the ends the last direction is kept.
				if (position >= getCount() - 1) {
					scrollRight = false;
				} else if (position <= 0) {
					scrollRight = true;
				}
				if (scrollRight == false) {
					onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				} else {
					onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				}
			}
		}, 3000);
	}
}
