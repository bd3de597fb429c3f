// Stand-in for the Aliyun player SDK: AliPlayer on android.media.MediaPlayer; plays the file a vid names (http(s) URL, file:// URI or path).
package com.aliyun.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;

import java.io.File;

/**
 * The vendor's VOD service (vid + auth to a stream) is not rebuilt: a vid that names no file is
 * reported to the error listener as ERROR_VID_NOT_PLAYABLE.
 */
class MediaAliPlayer implements AliPlayer {
    static final int ERROR_VID_NOT_PLAYABLE = 1, ERROR_PLAYER = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private int generation; // counts prepare calls, so a late error of an older source is dropped
    private String source;
    private SurfaceHolder holder;
    private int state = STATE_IDLE;
    private boolean loop, startWhenPrepared;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private float speed = 1f, volume = 1f;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setDataSource(VidSts source) {
        setVid(source.getVid());
    }

    @Override
    public void setDataSource(VidAuth source) {
        setVid(source.getVid());
    }

    private void setVid(String vid) {
        stop();
        source = null;
        if (vid == null) return;
        if (vid.startsWith("http://") || vid.startsWith("https://")) source = vid;
        else if (vid.startsWith("file://")) source = Uri.parse(vid).getPath();
        else if (new File(vid).isFile()) source = vid;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void redraw() {
    }

    @Override
    public void prepare() {
        releasePlayer();
        final int current = ++generation;
        if (source == null) {
            // reported after prepare returns, as a player that failed to load would
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (current == generation) error(ERROR_VID_NOT_PLAYABLE, "the vid names no playable file");
                }
            });
            return;
        }
        player = new MediaPlayer();
        player.setLooping(loop);
        player.setVolume(volume, volume);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = STATE_PREPARED;
                applySpeed();
                if (preparedListener != null) preparedListener.onPrepared();
                if (startWhenPrepared) start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_COMPLETION;
                if (completionListener != null) completionListener.onCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                error(ERROR_PLAYER, "player error " + what + "/" + extra);
                return true;
            }
        });
        try {
            player.setDataSource(source);
            if (holder != null) player.setDisplay(holder);
            state = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            error(ERROR_PLAYER, String.valueOf(e));
        }
    }

    private void error(int code, String msg) {
        state = STATE_ERROR;
        startWhenPrepared = false;
        releasePlayer();
        if (errorListener != null) errorListener.onError(new ErrorInfo(code, msg, source));
    }

    private boolean ready() {
        return player != null && (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_COMPLETION);
    }

    @Override
    public void start() {
        if (ready()) {
            player.start();
            state = STATE_STARTED;
        } else {
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (player != null && state == STATE_STARTED) {
            player.pause();
            state = STATE_PAUSED;
        }
    }

    @Override
    public void stop() {
        generation++;
        startWhenPrepared = false;
        releasePlayer();
        state = STATE_IDLE;
    }

    @Override
    public void release() {
        stop();
        preparedListener = null;
        completionListener = null;
        errorListener = null;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void seekTo(long position) {
        if (ready()) player.seekTo((int) position);
    }

    @Override
    public long getDuration() {
        return ready() ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return ready() ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getPlayerState() {
        return state;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return ready() ? new MediaInfo(player.getDuration()) : null;
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) player.setLooping(loop);
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public void setScaleMode(ScaleMode mode) {
        scaleMode = mode;
    }

    @Override
    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (ready()) applySpeed();
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= 23 && speed != 1f) {
            try {
                boolean playing = state == STATE_STARTED;
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
                if (!playing) player.pause();
            } catch (Exception ignored) {
                // a player that can't change speed keeps playing at 1x
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) player.setVolume(volume, volume);
    }

    @Override
    public float getVolume() {
        return volume;
    }
}
