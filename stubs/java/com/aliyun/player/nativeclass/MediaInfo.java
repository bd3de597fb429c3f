// Stand-in for the Aliyun player SDK: facts of the prepared media.
package com.aliyun.player.nativeclass;

public class MediaInfo {
    private final int duration;

    public MediaInfo(int duration) {
        this.duration = duration;
    }

    /** Length in ms. */
    public int getDuration() {
        return duration;
    }
}
