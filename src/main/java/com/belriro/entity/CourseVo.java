package com.belriro.entity;

import java.io.Serializable;

/**
 * 下载页的课时 with its download state.
 */
public class CourseVo implements Serializable {
    private int cid;
    private String title;
    private String itemType;
    private String type;
    private int courseId;
    private int number;
    private int seq;
    private int chapterId;
    private int free;
    private String length;
    private String vid;
    private int isDownload;
    private long filesize;
    private long percent;
    private long total;
    private int bitrate;
    private String speed;
    private int status;
    private String startTimeFmt;
    private String dev;

    public CourseVo() {
    }

    public CourseVo(int cid, String title, String itemType, String type, int courseId, int number, int seq, int chapterId, int free, String length, String vid, int isDownload, long filesize, long percent, long total, int bitrate, String speed, int status, String startTimeFmt, String dev) {
        this.cid = cid;
        this.title = title;
        this.itemType = itemType;
        this.type = type;
        this.courseId = courseId;
        this.number = number;
        this.seq = seq;
        this.chapterId = chapterId;
        this.free = free;
        this.length = length;
        this.vid = vid;
        this.isDownload = isDownload;
        this.filesize = filesize;
        this.percent = percent;
        this.total = total;
        this.bitrate = bitrate;
        this.speed = speed;
        this.status = status;
        this.startTimeFmt = startTimeFmt;
        this.dev = dev;
    }

    public int getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getItemType() {
        return itemType;
    }

    public String getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }

    public String getLength() {
        return length;
    }

    public String getVid() {
        return vid;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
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

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getSpeed() {
        return speed;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTimeFmt() {
        return startTimeFmt;
    }
}
