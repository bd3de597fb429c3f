package com.belriro.gwy.download;

import com.belriro.entity.LiveInfoDbBean;
import java.io.Serializable;
import java.util.List;

/**
 * 下载列表的一组: a course header with its video (list) or live replay (liveList) downloads.
 */
public class PolyvDownloadInfoNewKindList implements Serializable {
    private int type;
    private int id;
    private int cid;
    private int courseId;
    private String header;
    private String title;
    private String logo;
    private String vid;
    private String roomId;
    private String name;
    private String liveImage;
    private String url;
    private String path;
    private String startTime;
    private String endTime;
    private String speed;
    private int bitrate;
    private int see;
    private int isload;
    private long filesize;
    private long percent;
    private long total;
    private List<PolyvDownloadInfo> list;
    private List<LiveInfoDbBean> liveList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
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

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLiveImage(String liveImage) {
        this.liveImage = liveImage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setSee(int see) {
        this.see = see;
    }

    public int getIsload() {
        return isload;
    }

    public void setIsload(int isload) {
        this.isload = isload;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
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

    public List<PolyvDownloadInfo> getList() {
        return list;
    }

    public void setList(List<PolyvDownloadInfo> list) {
        this.list = list;
    }

    public List<LiveInfoDbBean> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveInfoDbBean> liveList) {
        this.liveList = liveList;
    }
}
