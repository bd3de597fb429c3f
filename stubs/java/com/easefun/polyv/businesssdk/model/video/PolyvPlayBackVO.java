// Stand-in for the Polyv cloud-class SDK: the playback type of a replay.
package com.easefun.polyv.businesssdk.model.video;

public class PolyvPlayBackVO {
    private int liveType;

    public int getLiveType() {
        return liveType;
    }
}
