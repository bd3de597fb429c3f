// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the player's track selector.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
