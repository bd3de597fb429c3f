package com.lanberio.third.mediaplayer;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;

/**
 * 可变速的音频播放器（离线回放的amr/m4a音频）：在系统MediaPlayer上加倍速，
 * seekTo 的单位是微秒，getCurrentPosition 返回毫秒。
 */
public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private float speed = 1.0f;
    private boolean prepared;

    public MediaPlayer() {
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) preparedListener.onPrepared(MediaPlayer.this);
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (completionListener != null) completionListener.onCompletion(MediaPlayer.this);
            }
        });
        player.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(MediaPlayer.this);
            }
        });
    }

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    /** 播放速度，0.5~2.0；未准备好时先记下，开始播放时生效 */
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    public void start() {
        player.start();
        applySpeed();
    }

    public void pause() {
        if (player.isPlaying()) player.pause();
    }

    public void stop() {
        player.stop();
        prepared = false;
    }

    public void reset() {
        player.reset();
        prepared = false;
    }

    public void release() {
        player.release();
        prepared = false;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** 微秒 */
    public void seekTo(long timeUs) {
        player.seekTo((int) (timeUs / 1000));
    }

    /** 毫秒 */
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    private void applySpeed() {
        if (!prepared || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !player.isPlaying()) return;
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }
}
