/*
 * Passes the Surface of a caller's SurfaceView, tagged with a video id, to the DbSurfaceCallback
 * given at construction. It keeps the view until destoryVideoPlayer drops it.
 */
package com.lanberio.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoPlayer{

    private DbSurfaceCallback mDbSurfaceCallback;
    private SurfaceHolder mHolder;
    private SurfaceView mDbSurfaceview;

    public VideoPlayer(DbSurfaceCallback callback) {
        mDbSurfaceCallback = callback;
    }

    public void getsurfaceview(int videoID, SurfaceView Dbsurface) {
        mDbSurfaceview = Dbsurface;
        mHolder = Dbsurface.getHolder();
        // The surface is read from the holder at call time and forwarded as returned.
        Surface surface = mHolder.getSurface();
        mDbSurfaceCallback.getDbSurfaceview(videoID, surface);
    }

    public void destoryVideoPlayer() {
        if (mDbSurfaceview != null) {
            // Only the view reference is cleared, and mHolder is kept.
            mDbSurfaceview = null;
        }
    }

    public interface DbSurfaceCallback {
        void getDbSurfaceview(int videoViewID, Surface dbsurface);
    }
}
