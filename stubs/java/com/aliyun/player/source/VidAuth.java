// Stand-in for the Aliyun player SDK: a vid with its play auth (the vid may be a URL or a file path, see AliPlayer).
package com.aliyun.player.source;

public class VidAuth {
    private String vid, region, playAuth;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }
}
