// Stand-in for the BaiJiaYun playback SDK: the surface a video player draws on.
package com.baijiayun.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class BJYPlayerView extends FrameLayout {
    private final SurfaceView surfaceView;

    public BJYPlayerView(Context context) {
        this(context, null);
    }

    public BJYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    public void setSurfaceCallback(SurfaceHolder.Callback callback) {
        surfaceView.getHolder().addCallback(callback);
    }
}
