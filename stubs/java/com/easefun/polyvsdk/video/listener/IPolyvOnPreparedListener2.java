// Stand-in for the Polyv VOD SDK: listener of PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {
    void onPrepared();
}
