// Stand-in for the BaiJiaYun playback SDK: video player (made by VideoPlayerFactory.Builder).
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

public interface IBJYVideoPlayer {
    void setUserInfo(String userName, String userIdentity);

    void bindPlayerView(BJYPlayerView playerView);

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener l);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener l);

    /** Loads a local video file (set by an offline room). */
    void setVideoPath(String path);

    void play();

    void pause();

    /** Position in seconds. */
    void seek(int second);

    void setPlayRate(float rate);

    void release();
}
