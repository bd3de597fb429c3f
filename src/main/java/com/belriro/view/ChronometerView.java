package com.belriro.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 倒计时: counts down once a second from the seconds set by setBaseSeconds, shows the time left
 * as HH:MM:SS and reports every tick; it stops at 0.
 */
public class ChronometerView extends AppCompatTextView {

    /** Told the seconds left after every tick (0 on the last). */
    public interface OnTickChangeListener {
        void onTickChanged(ChronometerView view, long time);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long seconds;
    private boolean running;
    private OnTickChangeListener onTickChangeListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (seconds > 0) {
                seconds--;
            }
            updateText();
            if (onTickChangeListener != null) {
                onTickChangeListener.onTickChanged(ChronometerView.this, seconds);
            }
            if (seconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    public ChronometerView(Context context) {
        super(context);
    }

    public ChronometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseSeconds(int baseSeconds) {
        seconds = Math.max(0, baseSeconds);
        updateText();
    }

    public void setOnTickChangeListener(OnTickChangeListener onTickChangeListener) {
        this.onTickChangeListener = onTickChangeListener;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void updateText() {
        setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }
}
