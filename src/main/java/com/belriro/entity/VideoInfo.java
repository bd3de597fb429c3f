package com.belriro.entity;

import java.io.Serializable;

/**
 * 视频: a video of an exercise, mock exam or the small-video list.
 */
public class VideoInfo implements Serializable {
    private String id;
    private String title;
    private String vid;
    private String alivid;
    private String image;
    private String cover_image;
    private String cover_avator;
    private String nickname;
    private String scan_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public String getAlivid() {
        return alivid;
    }

    public String getImage() {
        return image;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCover_avator() {
        return cover_avator;
    }

    public String getNickname() {
        return nickname;
    }

    public String getScan_num() {
        return scan_num;
    }
}
