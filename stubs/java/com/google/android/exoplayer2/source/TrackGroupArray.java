// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the track groups of the media (passed to listeners only).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
