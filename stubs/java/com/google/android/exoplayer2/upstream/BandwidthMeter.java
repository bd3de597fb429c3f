// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): a bandwidth estimate source (type only).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
