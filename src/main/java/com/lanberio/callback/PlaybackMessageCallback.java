package com.lanberio.callback;

import com.lanberio.player.base.BaseCallback;

//在线回放消息的回调
public interface PlaybackMessageCallback extends BaseCallback {

    void loadStart();

    void networkNotConnected();

    void playPuase(boolean isPause);

    void currentTime(String time);

    void getTotalTime(String time);

    void playFinish();
}
