// Stand-in for WaveLineView (jaygoo.widget.wlv): a line that waves while animating, its height following the volume.
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private boolean paused;
    private int volume;
    private float phase;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running && !paused) {
                phase += 0.3f;
                invalidate();
                postOnAnimation(this);
            }
        }
    };

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2196F3);
    }

    public void startAnim() {
        running = true;
        removeCallbacks(tick);
        post(tick);
    }

    public void stopAnim() {
        running = false;
        removeCallbacks(tick);
        phase = 0;
        invalidate();
    }

    /** 0..100: how high the wave swings. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public void onResume() {
        paused = false;
        if (running) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    public void onPause() {
        paused = true;
        removeCallbacks(tick);
    }

    public void release() {
        stopAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        float mid = getHeight() / 2f;
        float amplitude = running ? (getHeight() / 2f - paint.getStrokeWidth()) * Math.max(volume, 5) / 100f : 0;
        path.reset();
        path.moveTo(0, mid);
        for (int x = 0; x <= w; x += 4) {
            double t = (double) x / Math.max(w, 1);
            // tapered at both ends
            float y = (float) (mid + amplitude * Math.sin(Math.PI * t) * Math.sin(2 * Math.PI * 3 * t + phase));
            path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }
}
