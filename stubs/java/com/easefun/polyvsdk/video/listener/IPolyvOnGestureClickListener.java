// Stand-in for the Polyv VOD SDK: listener of PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureClickListener {
    void callback(boolean start, boolean end);
}
