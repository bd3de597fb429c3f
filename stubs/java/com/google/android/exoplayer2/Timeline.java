// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the prepared media (handed to listeners only).
package com.google.android.exoplayer2;

public class Timeline {
}
