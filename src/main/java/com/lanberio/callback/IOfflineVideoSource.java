package com.lanberio.callback;

/**
 * 离线课程是否带视频的检查结果
 */
public interface IOfflineVideoSource {
    void containsVideo(boolean contains);
}
