// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): default bandwidth meter (unused by MediaPlayer).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
