// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): keeps which track types the prepared media has.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;

public abstract class MappingTrackSelector extends TrackSelector {

    private MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /** Set by the player once the media is prepared. */
    public final void setCurrentTracks(boolean hasVideo, boolean hasAudio) {
        currentMappedTrackInfo = new MappedTrackInfo(hasVideo, hasAudio);
    }

    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        public static final int RENDERER_SUPPORT_EXCEEDS_CAPABILITIES_TRACKS = 2;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;

        private final boolean hasVideo;
        private final boolean hasAudio;

        MappedTrackInfo(boolean hasVideo, boolean hasAudio) {
            this.hasVideo = hasVideo;
            this.hasAudio = hasAudio;
        }

        /** Tracks MediaPlayer prepared are playable; a type the media lacks has no tracks. */
        public int getTypeSupport(int trackType) {
            boolean has = trackType == C.TRACK_TYPE_VIDEO ? hasVideo : trackType == C.TRACK_TYPE_AUDIO && hasAudio;
            return has ? RENDERER_SUPPORT_PLAYABLE_TRACKS : RENDERER_SUPPORT_NO_TRACKS;
        }
    }
}
