// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the player, handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final TrackSelector trackSelector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int state = STATE_IDLE;
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingSeekMs = C.TIME_UNSET;
    private float volume = 1f;
    private PlaybackParameters playbackParameters;
    private ExoPlaybackException playbackError;

    SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.trackSelector = trackSelector;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Where the video is drawn; the view that shows the player hands its surface here. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releasePlayer();
        if (resetPosition) {
            pendingSeekMs = C.TIME_UNSET;
        }
        playbackError = null;
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (player == mediaPlayer) {
                    onMediaPrepared();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (player == mediaPlayer) {
                    setState(STATE_ENDED);
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer player) {
                for (EventListener l : new ArrayList<>(listeners)) {
                    l.onSeekProcessed();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                if (player == mediaPlayer) {
                    fail(new IOException("MediaPlayer error " + what + "/" + extra));
                }
                return true;
            }
        });
        try {
            Map<String, String> headers = new HashMap<>();
            if (source.getDataSourceFactory() instanceof DefaultDataSourceFactory) {
                headers.put("User-Agent", ((DefaultDataSourceFactory) source.getDataSourceFactory()).getUserAgent());
            }
            mp.setDataSource(context, source.getUri(), headers);
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            mp.setVolume(volume, volume);
            setState(STATE_BUFFERING);
            mp.prepareAsync();
        } catch (Exception e) {
            final IOException cause = e instanceof IOException ? (IOException) e : new IOException(e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fail(cause);
                }
            });
        }
    }

    private void onMediaPrepared() {
        prepared = true;
        boolean hasVideo = false;
        boolean hasAudio = false;
        try {
            for (MediaPlayer.TrackInfo info : mediaPlayer.getTrackInfo()) {
                hasVideo |= info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO;
                hasAudio |= info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO;
            }
        } catch (RuntimeException e) {
            hasVideo = mediaPlayer.getVideoWidth() > 0;
            hasAudio = true;
        }
        if (trackSelector instanceof MappingTrackSelector) {
            ((MappingTrackSelector) trackSelector).setCurrentTracks(hasVideo, hasAudio);
        }
        if (pendingSeekMs != C.TIME_UNSET) {
            mediaPlayer.seekTo((int) pendingSeekMs);
            pendingSeekMs = C.TIME_UNSET;
        }
        applyPlaybackParameters();
        Timeline timeline = new Timeline();
        for (EventListener l : new ArrayList<>(listeners)) {
            l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
            l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
        }
        if (playWhenReady) {
            mediaPlayer.start();
        }
        setState(STATE_READY);
    }

    private void fail(IOException cause) {
        playbackError = ExoPlaybackException.createForSource(cause);
        prepared = false;
        state = STATE_IDLE;
        for (EventListener l : new ArrayList<>(listeners)) {
            l.onPlayerError(playbackError);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    public ExoPlaybackException getPlaybackError() {
        return playbackError;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
                if (state == STATE_ENDED) {
                    state = STATE_READY;
                }
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        setState(state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    /** There is one window, so the index is not used. */
    public void seekTo(int windowIndex, long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) Math.max(0, positionMs));
        } else {
            pendingSeekMs = Math.max(0, positionMs);
        }
        for (EventListener l : new ArrayList<>(listeners)) {
            l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
    }

    public long getCurrentPosition() {
        if (prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeekMs != C.TIME_UNSET ? pendingSeekMs : 0;
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        playbackParameters = parameters;
        if (prepared) {
            applyPlaybackParameters();
        }
    }

    /** Speed and pitch need Android 6; setting them on a paused player would start it. */
    private void applyPlaybackParameters() {
        if (playbackParameters == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        boolean wasPlaying = mediaPlayer.isPlaying();
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
        if (!wasPlaying && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setVolume(float audioVolume) {
        volume = audioVolume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Stops playback; with reset the media is dropped and prepare must be called again. */
    public void stop(boolean reset) {
        if (mediaPlayer == null) {
            return;
        }
        if (reset) {
            releasePlayer();
        } else if (prepared) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
        setState(STATE_IDLE);
    }

    public void release() {
        releasePlayer();
        listeners.clear();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
