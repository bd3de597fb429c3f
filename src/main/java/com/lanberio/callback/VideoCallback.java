package com.lanberio.callback;

//视频显示隐藏的回调
public interface VideoCallback {

    void showvideo(int playerId);

    void hidenVideo(int playerId);
}
