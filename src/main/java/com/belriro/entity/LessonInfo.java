package com.belriro.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课时 of the course page: status 1 not started, 2/7 live, 3 replay, 4 over, 6 no replay.
 */
public class LessonInfo implements Serializable {
    private String id;
    private int courseId;
    private String title;
    private String type;
    private String platform;
    private String speaker;
    private int status;
    private String facePaper;
    private String alivid;
    private String playauth;
    private long learnTime;
    private String learnStatus;
    private LessonLiveInfo lessonLiveInfo;
    private ArrayList<News> adList;

    public String getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSpeaker() {
        return speaker;
    }

    public int getStatus() {
        return status;
    }

    public String getFacePaper() {
        return facePaper;
    }

    public String getAlivid() {
        return alivid;
    }

    public String getPlayauth() {
        return playauth;
    }

    public void setPlayauth(String playauth) {
        this.playauth = playauth;
    }

    public long getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(long learnTime) {
        this.learnTime = learnTime;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public LessonLiveInfo getLessonLiveInfo() {
        return lessonLiveInfo;
    }

    public ArrayList<News> getAdList() {
        return adList;
    }
}
