package com.lanberio.callback;

import android.content.Context;
import android.widget.FrameLayout;

import com.lanberio.widget.offplayer_base.OfflinePlayerBase;

/**
 * 定义媒体播放的接口
 */
public interface MediaPlayerListener {

    /**
     * 启动播放。
     */
    void start();

    /**
     * 暂停播放。
     */
    void pause();

    /**
     * 确定是否正在播放。
     *
     * @return true表示正在播放，false表示没有播放。
     */
    boolean isPlaying();

    /**
     * 获取当前播放的位置。
     */
    long getCurrentPosition();

    /**
     * 播放指定位置。
     *
     * @param msec 指定播放的时间点
     */
    void seek(long msec);

    /**
     * 停止播放。
     */
    void stop();

    /**
     * 释放资源。
     */
    void release();

    /**
     * 设置音量。
     *
     * @param leftVolume  左声道音量
     * @param rightVolume 右声道音量
     */
    void setVolume(float leftVolume, float rightVolume);

    /**
     * 设置当前播放速率
     *
     * @param playbackRatio
     */
    void setPlaybackSpeed(float playbackRatio);

    /**
     * 设置视频播放窗口。
     *
     * @param videoContainer 播放窗口
     */
    void setVideoVideoContainer(FrameLayout videoContainer);

    /**
     * 为多媒体播放提供重置的接口
     */
    void reset();

    /**
     * 根据多媒体类型创建对应的OfflinePlayer
     *
     * @param mContext
     * @param mediaType
     * @param offlineMediaPlayer
     */
    void createMediaPlayerByType(Context mContext, String mediaType, OfflinePlayerBase offlineMediaPlayer);
}
