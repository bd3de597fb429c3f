package com.belriro.gwy.download;

import java.io.Serializable;

/**
 * 视频下载 as stored in the download database (downloadlist).
 */
public class PolyvDownloadInfo implements Serializable {
    private int courseid;
    private String vid;
    private String duration;
    private long filesize;
    private int bitrate;
    private String headkind;
    private String title;
    private String logo;
    private String speed;
    private int cnum;
    private int type;
    private int see;
    private long percent;
    private long total;
    private String startTime;
    private String endTime;

    public PolyvDownloadInfo() {
    }

    public PolyvDownloadInfo(int courseid, String vid, String duration, long filesize, int bitrate, String headkind) {
        this.courseid = courseid;
        this.vid = vid;
        this.duration = duration;
        this.filesize = filesize;
        this.bitrate = bitrate;
        this.headkind = headkind;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getHeadkind() {
        return headkind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getCnum() {
        return cnum;
    }

    public void setCnum(int cnum) {
        this.cnum = cnum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSee() {
        return see;
    }

    public void setSee(int see) {
        this.see = see;
    }

    public long getPercent() {
        return percent;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
