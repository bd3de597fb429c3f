// Stand-in for the BaiJiaYun playback SDK: IBJYVideoPlayer on android.media.MediaPlayer.
package com.baijiayun.videoplayer;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reports the playing time (seconds) every second while playing, and each status change. */
class MediaBJYVideoPlayer implements IBJYVideoPlayer, LifecycleObserver {
    private static final Map<String, Integer> breakPoints = new HashMap<>();

    private final boolean looping, breakPointPlay, backgroundAudio;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnPlayingTimeChangeListener> timeListeners = new ArrayList<>();
    private final List<OnPlayerStatusChangeListener> statusListeners = new ArrayList<>();
    private MediaPlayer player;
    private String path;
    private PlayerStatus status = PlayerStatus.STATE_IDLE;
    private boolean playWhenPrepared;
    private float rate = 1f;
    private BJYPlayerView playerView;
    private String userName, userIdentity;

    private final Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            if (status != PlayerStatus.STATE_STARTED || player == null) return;
            int second = player.getCurrentPosition() / 1000, duration = player.getDuration() / 1000;
            for (OnPlayingTimeChangeListener l : new ArrayList<>(timeListeners)) l.onPlayingTimeChange(second, duration);
            main.postDelayed(this, 1000);
        }
    };

    MediaBJYVideoPlayer(boolean looping, boolean breakPointPlay, boolean backgroundAudio) {
        this.looping = looping;
        this.breakPointPlay = breakPointPlay;
        this.backgroundAudio = backgroundAudio;
    }

    @Override
    public void setUserInfo(String userName, String userIdentity) {
        this.userName = userName;
        this.userIdentity = userIdentity;
    }

    @Override
    public void bindPlayerView(BJYPlayerView playerView) {
        this.playerView = playerView;
        playerView.setSurfaceCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) player.setDisplay(null);
            }
        });
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener l) {
        timeListeners.add(l);
    }

    @Override
    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener l) {
        statusListeners.add(l);
    }

    private void setStatus(PlayerStatus s) {
        status = s;
        for (OnPlayerStatusChangeListener l : new ArrayList<>(statusListeners)) l.onStatusChange(s);
    }

    @Override
    public void setVideoPath(String path) {
        releasePlayer();
        this.path = path;
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setStatus(PlayerStatus.STATE_PREPARED);
                Integer at = breakPointPlay ? breakPoints.get(MediaBJYVideoPlayer.this.path) : null;
                if (at != null) mp.seekTo(at);
                if (playWhenPrepared) play();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                breakPoints.remove(MediaBJYVideoPlayer.this.path);
                setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setStatus(PlayerStatus.STATE_ERROR);
                return true;
            }
        });
        try {
            player.setDataSource(path);
            SurfaceHolder holder = playerView == null ? null : playerView.getSurfaceHolder();
            if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) player.setDisplay(holder);
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            setStatus(PlayerStatus.STATE_ERROR);
        }
    }

    private boolean ready() {
        return player != null && (status == PlayerStatus.STATE_PREPARED || status == PlayerStatus.STATE_STARTED
                || status == PlayerStatus.STATE_PAUSED || status == PlayerStatus.STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void play() {
        if (!ready()) {
            playWhenPrepared = true;
            return;
        }
        player.start();
        applyRate();
        setStatus(PlayerStatus.STATE_STARTED);
        main.removeCallbacks(timeTask);
        main.post(timeTask);
    }

    @Override
    public void pause() {
        playWhenPrepared = false;
        if (player != null && status == PlayerStatus.STATE_STARTED) {
            player.pause();
            savePosition();
            setStatus(PlayerStatus.STATE_PAUSED);
        }
    }

    @Override
    public void seek(int second) {
        if (ready()) player.seekTo(second * 1000);
    }

    @Override
    public void setPlayRate(float rate) {
        this.rate = rate;
        if (status == PlayerStatus.STATE_STARTED) applyRate();
    }

    private void applyRate() {
        if (Build.VERSION.SDK_INT >= 23 && rate != 1f) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(rate));
            } catch (Exception ignored) {
                // a player that can't change speed keeps 1x
            }
        }
    }

    private void savePosition() {
        if (breakPointPlay && path != null && ready() && status != PlayerStatus.STATE_PLAYBACK_COMPLETED) {
            breakPoints.put(path, player.getCurrentPosition());
        }
    }

    private void releasePlayer() {
        main.removeCallbacks(timeTask);
        if (player != null) {
            savePosition();
            player.release();
            player = null;
        }
        playWhenPrepared = false;
        status = PlayerStatus.STATE_IDLE;
    }

    @Override
    public void release() {
        releasePlayer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onOwnerPause() {
        if (!backgroundAudio) pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onOwnerDestroy() {
        release();
    }
}
