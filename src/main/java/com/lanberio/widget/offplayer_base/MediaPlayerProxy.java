package com.lanberio.widget.offplayer_base;

import android.content.Context;
import android.widget.FrameLayout;

import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.widget.offplayer_base.MediaPlayerFactory.MediaPlayerFactory;

/**
 * 离线回放的播放器代理：按媒体类型（mp4视频或amr音频）由工厂建出真正的播放器，其余调用都转给它
 */
public class MediaPlayerProxy implements MediaPlayerListener {

    private final MediaPlayerFactory factory = new MediaPlayerFactory();
    private MediaPlayerListener player;
    private FrameLayout videoContainer;

    @Override
    public void createMediaPlayerByType(Context context, String mediaType, OfflinePlayerBase offlineMediaPlayer) {
        if (player != null) player.release();
        player = factory.createMediaPlayer(context, mediaType, offlineMediaPlayer);
        if (videoContainer != null) player.setVideoVideoContainer(videoContainer);
    }

    @Override
    public void start() {
        if (player != null) player.start();
    }

    @Override
    public void pause() {
        if (player != null) player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public void seek(long msec) {
        if (player != null) player.seek(msec);
    }

    @Override
    public void stop() {
        if (player != null) player.stop();
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setPlaybackSpeed(float playbackRatio) {
        if (player != null) player.setPlaybackSpeed(playbackRatio);
    }

    @Override
    public void setVideoVideoContainer(FrameLayout videoContainer) {
        this.videoContainer = videoContainer;
        if (player != null) player.setVideoVideoContainer(videoContainer);
    }

    @Override
    public void reset() {
        if (player != null) player.reset();
    }
}
