/*
 * Chooses a player implementation from the media path and starts preparing it, returning a
 * MediaPlayerListener already bound to the given OfflinePlayerBase.
 */
package com.lanberio.widget.offplayer_base.MediaPlayerFactory;

import android.content.Context;

import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;
import com.lanberio.widget.offplayer_base.mediaplayer.AmrMediaPlayer;
import com.lanberio.widget.offplayer_base.mediaplayer.Mp4MediaPlayer;

public class MediaPlayerFactory {

    public MediaPlayerFactory() {
    }

    public MediaPlayerListener createMediaPlayer(Context context, String path, OfflinePlayerBase mDBYIOfflineMediaViewLayout) {
        MediaPlayerListener mediaPlayer = null;
        // Any path without ".mp4" anywhere in it goes to the AMR player, so "a.m4a" goes there
        // too; a null path throws here.
        if (!path.contains(".mp4")) {
            mediaPlayer = new AmrMediaPlayer();
        } else {
            mediaPlayer = new Mp4MediaPlayer();
        }
        mediaPlayer.createMediaPlayerByType(context, path, mDBYIOfflineMediaViewLayout);

        return mediaPlayer;
    }
}
