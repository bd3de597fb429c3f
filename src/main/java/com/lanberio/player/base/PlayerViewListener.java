/*
 * Commands a player sends to its view: load and scroll slides, draw strokes and text, clear the
 * drawing, set the background, and expose a rendering surface.
 */
package com.lanberio.player.base;

import android.view.SurfaceView;

import com.lanberio.bean.DrawTextBean;

import java.util.ArrayList;

public interface PlayerViewListener {

    void refreshPPT(String url, int nextPageNum);

    void presentationDrawLine(ArrayList rects, int color);

    void presentationDrawText(DrawTextBean drawTextBean);

    void presentationClean();

    void pptScroll(double ratio);

    void setBeforePpt(String url, int resource);

    SurfaceView getDbSurfaceview();
}
