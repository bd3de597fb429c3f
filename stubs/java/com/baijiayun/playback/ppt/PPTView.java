// Stand-in for the BaiJiaYun playback SDK: slide view of a replay; shows the page the room gives for the playing time (an offline room's stays blank: its signal file is not read).
package com.baijiayun.playback.ppt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.playback.PBRoom;

public class PPTView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean animPPTEnable = true;
    private PBRoom room;
    private ImageView page;
    private String pageUrl;

    public PPTView(Context context) {
        super(context);
    }

    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimPPTEnable(boolean enable) {
        animPPTEnable = enable;
    }

    public void attachRoom(PBRoom room) {
        this.room = room;
        room.setPPTView(this);
    }

    /** Fetches the page image off the main thread; its description names the page ("第2页"). */
    public void showPage(final int number, final String url) {
        if (url.equals(pageUrl)) return;
        pageUrl = url;
        if (page == null) {
            page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    byte[] data = PBRoom.getBytes(url);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap shown = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (page == null || !url.equals(pageUrl) || shown == null) return;
                        page.setImageBitmap(shown);
                        page.setContentDescription("第" + number + "页");
                    }
                });
            }
        }).start();
    }

    public void destroy() {
        room = null;
        page = null;
        pageUrl = null;
        removeAllViews();
    }
}
