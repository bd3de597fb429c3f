package com.lanberio.callback;

//视频位置变化的回调
public interface VideoPositionChange {

    void videoPositionChange(int position);
}
