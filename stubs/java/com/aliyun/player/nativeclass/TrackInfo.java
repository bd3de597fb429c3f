// Stand-in for the Aliyun player SDK: one rendition of a video (the stand-in plays single-rendition files, so it lists none).
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public enum Type {TYPE_VIDEO, TYPE_VOD}

    private Type type;
    private int videoBitrate;
    private String vodDefinition, description;

    public Type getType() {
        return type;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public String getVodDefinition() {
        return vodDefinition;
    }

    public String getDescription() {
        return description;
    }
}
