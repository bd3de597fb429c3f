/*
 * An image view that drops its image when it is detached from the window, so a frame laid over a
 * video surface does not stay after the view is removed.
 */
package com.lanberio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可以覆盖在surfaceview上，在view的onDetachedFromWindow时清除图片;
 */
@Deprecated
public class JYVideoView extends ImageView {

    public JYVideoView(Context context) {
        super(context);
    }

    public JYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setImageDrawable(null);
        setImageBitmap(null);
    }
}
