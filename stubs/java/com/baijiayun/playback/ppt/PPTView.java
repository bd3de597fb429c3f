// Stand-in for the BaiJiaYun playback SDK: slide view of a replay (stays blank: the slides come from the signal file, which is not read).
package com.baijiayun.playback.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.playback.PBRoom;

public class PPTView extends FrameLayout {
    private boolean animPPTEnable = true;
    private PBRoom room;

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
    }

    public void destroy() {
        room = null;
        removeAllViews();
    }
}
