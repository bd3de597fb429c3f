// Stand-in for the Aliyun player SDK: a vid with temporary access keys (the vid may be a URL or a file path, see AliPlayer).
package com.aliyun.player.source;

public class VidSts extends StsInfo {
    private String vid, region;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
