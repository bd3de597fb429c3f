// Stand-in for the BaiJiaYun playback SDK: playing time listener (seconds).
package com.baijiayun.videoplayer.listeners;

public interface OnPlayingTimeChangeListener {
    void onPlayingTimeChange(int currentTime, int duration);
}
