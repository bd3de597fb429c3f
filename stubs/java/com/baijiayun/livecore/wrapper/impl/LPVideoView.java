// Stand-in for the BaiJiaYun live SDK (livecore): view that shows a live stream (the vendor's live service is not rebuilt: it stays blank).
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LPConstants;

public class LPVideoView extends FrameLayout {
    private final SurfaceView surfaceView;
    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fit;
    private LPConstants.LPVideoViewType viewType = LPConstants.LPVideoViewType.SURFACE_VIEW;

    public LPVideoView(Context context) {
        this(context, null);
    }

    public LPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setViewType(LPConstants.LPVideoViewType viewType) {
        this.viewType = viewType;
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        surfaceView.setZOrderMediaOverlay(isMediaOverlay);
    }
}
