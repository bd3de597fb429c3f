/*
 * Plays MP4 video with ExoPlayer inside the PlayerView that OfflinePlayerBase supplies as its
 * video container. createMediaPlayerByType keeps the context, owner and view, then builds a paused
 * player. That player's listener turns ExoPlayer callbacks into OfflinePlayerBase events for
 * preparation, seeks, completion, unsupported tracks and errors. The start fields hold a resume
 * point, saved on errors and on release and cleared whenever a player is built. Control methods do
 * nothing while no player exists, which is the case when the path is empty or lacks ".mp4", and
 * after release.
 */
package com.lanberio.widget.offplayer_base.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.type.PlaybackMessage;
import com.lanberio.util.log.LogUtils;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;
import com.lanberio.widget.offplayer_base.PlayerView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class Mp4MediaPlayer implements MediaPlayerListener {

    private OfflinePlayerBase mOfflinePlayerBase;
    private Context mContext;
    private SimpleExoPlayer mp4MediaPlayer = null;

    private PlayerView mPlayerView;
    private MediaSource mMediaSource;
    /**
     * Saved resume point: window index, position in milliseconds and play-when-ready flag.
     * C.INDEX_UNSET in startWindow means nothing is saved.
     */
    private int startWindow;
    private long startPosition;
    private boolean startAutoPlay;

    @Override
    public void createMediaPlayerByType(Context context, @NonNull String videoPath, OfflinePlayerBase mDBYIOfflineMediaViewLayout) {
        this.mContext = context;
        this.mOfflinePlayerBase = mDBYIOfflineMediaViewLayout;
        // The container must be a PlayerView, or this cast throws ClassCastException.
        this.mPlayerView = (PlayerView) mDBYIOfflineMediaViewLayout.getVideoContainer();
        if(!TextUtils.isEmpty(videoPath) && videoPath.contains(".mp4")) {
            createMp4MediaPlayer(videoPath);
        }

    }


    /**
     * 创建mp4 media player
     *
     * @param videoPath
     */
    private void createMp4MediaPlayer(String videoPath) {

        // Create a default TrackSelector
        DefaultTrackSelector.Parameters trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        // The saved resume point is reset before each player is built, including a rebuild started
        // from onPlayerError.
        clearStartPosition();

        // Generate the player with default track selector.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        trackSelector.setParameters(trackSelectorParameters);
        mp4MediaPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
        // The player prepares without playing; playback begins only when start() sets
        // play-when-ready.
        mp4MediaPlayer.setPlayWhenReady(false);
        // A local class, so the callbacks can use videoPath and trackSelector from this call and
        // rebuild the player for the same path.
        class PlayerEventListener extends Player.DefaultEventListener {
            @Override
            public void onSeekProcessed() {
                super.onSeekProcessed();
                mOfflinePlayerBase.sendEvent2Quece(PlaybackMessage.ON_SEEK_EVENT);
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onSeekProcessed: seek");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // Video and audio are checked separately, so a file with neither track type
                    // supported reports two events, both with the same event code that
                    // onPlayerError uses.
                    if(mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS){
                        //视频不支持
                        if(mOfflinePlayerBase != null){
                            mOfflinePlayerBase.handleEvent(new Exception("不支持视频") ,276);
                        }
                    }
                    if(mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS){

                        if(mOfflinePlayerBase != null){
                            mOfflinePlayerBase.handleEvent(new Exception("不支持音频") ,276);
                        }

                    }
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onTracksChanged:");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                super.onTimelineChanged(timeline, manifest, reason);
                // Only the timeline change caused by preparation counts as ready; the owner is
                // then told and the view is made visible.
                if (reason == Player.TIMELINE_CHANGE_REASON_PREPARED) {
                    mOfflinePlayerBase.onPreareState();
                    mPlayerView.setVisibility(View.VISIBLE);
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onTimelineChanged:reason : " + reason);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

                // The position is saved only when a playback error is pending, so ordinary seeks
                // and transitions leave the resume point alone.
                if (mp4MediaPlayer.getPlaybackError() != null) {
                    updateStartPosition();
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onPositionDiscontinuity reason:" + reason);
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                // A behind-live-window error discards the resume point and builds a fresh player
                // for the same path, while any other error saves the current position. The owner
                // is told in both cases.
                if (isBehindLiveWindow(e)) {
                    clearStartPosition();
                    createMp4MediaPlayer(videoPath);
                } else {
                    updateStartPosition();
                }
                if(mOfflinePlayerBase != null){
                    mOfflinePlayerBase.handleEvent(e ,276);
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onPlayerError: onPositionDiscontinuity ExoPlaybackException:" + e);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // Only the ended state is acted on; ready, buffering and idle changes are ignored.
                if (playbackState == Player.STATE_ENDED) {
                    mOfflinePlayerBase.setPlayComplete();
                    LogUtils.d("TYPE_LOCAL_MP4 : ", "onPlayerStateChanged: playWhenReady " + playWhenReady + ",playbackState:" + playbackState);
                }
            }

            /**
             * Walks the cause chain of a source error looking for BehindLiveWindowException; any
             * other error type returns false at once.
             */
            private boolean isBehindLiveWindow(ExoPlaybackException e) {
                if (e.type != ExoPlaybackException.TYPE_SOURCE) {
                    return false;
                }
                Throwable cause = e.getSourceException();
                while (cause != null) {
                    if (cause instanceof BehindLiveWindowException) {
                        return true;
                    }
                    cause = cause.getCause();
                }
                return false;
            }
        }

        mp4MediaPlayer.addListener(new PlayerEventListener());

        mMediaSource = buildMediaSource(Uri.parse(videoPath));

        // With a saved window the player seeks there, and prepare keeps that position; otherwise
        // prepare starts from the default position. State is not reset in either case.
        boolean haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            mp4MediaPlayer.seekTo(startWindow, startPosition);
        }
        mp4MediaPlayer.prepare(mMediaSource, !haveStartPosition, false);

        // The player is attached to the view captured at creation.
        mPlayerView.setPlayer(mp4MediaPlayer);

    }

    private void clearStartPosition() {
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;
    }

    private void updateStartPosition() {
        if (mp4MediaPlayer != null) {
            startAutoPlay = mp4MediaPlayer.getPlayWhenReady();
            startWindow = mp4MediaPlayer.getCurrentWindowIndex();
            // Negative content positions are clamped, so -200 becomes 0.
            startPosition = Math.max(0, mp4MediaPlayer.getContentPosition());
        }
    }


    private MediaSource buildMediaSource(Uri uri) {
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(mContext,
                Util.getUserAgent(mContext, "valsafen" + ":" + Math.random() * 100));
        // ExtractorMediaSource reads the whole file progressively. DefaultDataSourceFactory lets
        // the URI be a file, asset, content or http(s) location.
        return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    @Override
    public void seek(long seekTime) {
        if (null != mp4MediaPlayer) {
            // ExoPlayer takes milliseconds within the current window, and the value is passed
            // through unchanged.
            mp4MediaPlayer.seekTo(seekTime);
        }
    }

    @Override
    public void start() {

        if (null != mp4MediaPlayer) {
            mp4MediaPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void stop() {
        if (null != mp4MediaPlayer) {
            // stop and pause behave the same here: playback halts, but the player and its source
            // stay prepared.
            mp4MediaPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void pause() {
        if (null != mp4MediaPlayer) {
            mp4MediaPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void release() {
        if (null != mp4MediaPlayer) {
            // The position is saved before release, so the start fields keep where playback was.
            updateStartPosition();
            mp4MediaPlayer.release();
            mp4MediaPlayer = null;
            mMediaSource = null;
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (null != mp4MediaPlayer) {
            // The second argument is pitch, held at 1.0, so speed 1.5 plays faster at normal
            // pitch.
            PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1.0f);
            mp4MediaPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    @Override
    public boolean isPlaying() {
        if (null != mp4MediaPlayer) {
            // Reports play-when-ready rather than actual playback, so it stays true while
            // buffering or after the end, until pause or stop.
            return mp4MediaPlayer.getPlayWhenReady();
        }
        return false;
    }

    @Override
    public void reset() {
        if (null != mp4MediaPlayer) {
            // stop(true) drops the media source and resets position but keeps the player. It
            // cannot play again until prepared with a new source, and this class does that only in
            // createMp4MediaPlayer.
            mp4MediaPlayer.stop(true);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (null != mp4MediaPlayer) {
            return mp4MediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setVideoVideoContainer(FrameLayout videoContainer) {
        // Only replaces the stored reference; the player stays attached to the view it was given
        // when built.
        mPlayerView = (PlayerView) videoContainer;
    }

    @Override
    public void setVolume(float limitVolume, float zero) {
        if (null != mp4MediaPlayer) {
            // ExoPlayer has a single volume for all channels, so only the first argument is used.
            mp4MediaPlayer.setVolume(limitVolume);
        }
    }
}
