/*
 * Plays audio-only media through the third-party MediaPlayer, behind the MediaPlayerListener
 * interface used by the offline player. createMediaPlayerByType stores the context and
 * OfflinePlayerBase, then builds the player and starts asynchronous preparation. Readiness,
 * completion and seek completion are reported to listeners owned by OfflinePlayerBase. Each
 * control method does nothing while no player exists, which is the case after release.
 */
package com.lanberio.widget.offplayer_base.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.third.mediaplayer.MediaPlayer;
import com.lanberio.type.PlaybackMessage;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;

import java.io.IOException;

public class AmrMediaPlayer implements MediaPlayerListener {
    private MediaPlayer amrMediaPlayer = null;
    private Context mContext;
    private OfflinePlayerBase mOfflinePlayerBase;

    @Override
    public void createMediaPlayerByType(Context context, @NonNull  String audioPath, OfflinePlayerBase mDBYIOfflineMediaViewLayout) {
        this.mContext = context;
        this.mOfflinePlayerBase = mDBYIOfflineMediaViewLayout;
        createAmrMediaPlayer(audioPath);
    }


    /**
     * 创建amr media player
     */
    private void createAmrMediaPlayer(String audioPath) {
        String brand = Build.BRAND;
        // On Android O or later, the path switches to an m4a copy when the brand is a suffix of
        // the literal or the manufacturer equals it ignoring case.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O  && ( "Xiaomi".endsWith(brand) ||   Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")   )){
            // Every "amr" in the path is replaced, not only the extension: "/amr/a.amr" becomes
            // "/m4a/a.m4a".
            audioPath =audioPath.replace("amr", "m4a");
        }

        amrMediaPlayer = new MediaPlayer();
        amrMediaPlayer.setPlaybackSpeed(1.0f);
        try {
            // If setDataSource throws, the listeners below are never attached and preparation
            // never starts.
            amrMediaPlayer.setDataSource(mContext, Uri.parse(audioPath));

            amrMediaPlayer.setOnPreparedListener(mOfflinePlayerBase.onPreparedListener);

            amrMediaPlayer.setOnCompletionListener(mOfflinePlayerBase.onCompletetionListener);

            amrMediaPlayer.setOnSeekCompleteListener(mOfflinePlayerBase.onSeekCompleteListener);

            // Returns at once; readiness reaches OfflinePlayerBase later through its
            // onPreparedListener.
            amrMediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
            // One exception produces two events, an error and a parse failure.
            mOfflinePlayerBase.handleEvent(e, PlaybackMessage.TYPE_EVENT_ERROR);
            mOfflinePlayerBase.handleEvent(e, PlaybackMessage.PARSE_EVENT_FAIL);
        }
    }

    @Override
    public void seek(long seekTime) {
        if (null != amrMediaPlayer) {
            // The argument is multiplied by 1000 before it reaches the player, so 5 becomes 5000,
            // whereas Mp4MediaPlayer passes its argument unchanged.
            amrMediaPlayer.seekTo(seekTime * 1000);
        }
    }

    @Override
    public void start() {
        if (null != amrMediaPlayer) {
            amrMediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (null != amrMediaPlayer) {
            // Pauses instead of stopping, so the player stays prepared and start() can resume;
            // only release() stops it.
            amrMediaPlayer.pause();
        }
    }

    @Override
    public void pause() {
        if (null != amrMediaPlayer) {
            amrMediaPlayer.pause();
        }
    }

    @Override
    public void release() {
        if (null != amrMediaPlayer) {
            // Listeners are detached before stop and release so the old callbacks can no longer
            // fire. Nulling the field makes every later call a no-op.
            amrMediaPlayer.setOnPreparedListener(null);
            amrMediaPlayer.setOnCompletionListener(null);
            amrMediaPlayer.setOnSeekCompleteListener(null);
            amrMediaPlayer.stop();
            amrMediaPlayer.release();
            amrMediaPlayer = null;
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (null != amrMediaPlayer) {
            amrMediaPlayer.setPlaybackSpeed(speed);
        }
    }

    @Override
    public boolean isPlaying() {
        if (null != amrMediaPlayer) {
            return amrMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void reset() {
        if (null != amrMediaPlayer) {
            amrMediaPlayer.reset();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (null != amrMediaPlayer) {
            return amrMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setVideoVideoContainer(FrameLayout videoContainer) {

    }

    @Override
    public void setVolume(float left, float right) {
        if (null != amrMediaPlayer) {
            amrMediaPlayer.setVolume(left,right);
        }
    }
}
