package com.belriro.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课时 of a course: cid is the lesson id, courseId its course; itemType "lesson" or a chapter row.
 */
public class Course implements Serializable {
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
    private int status;
    private String startTimeFmt;
    private String platform;
    private String learnStatus;
    private int learnTime;
    private String teacherName;
    private String facePaper;
    private ArrayList<News> newsList;

    public Course() {
    }

    public Course(int cid, String title, String itemType, String type, int courseId, int number, int seq, int chapterId, int free, String length, int status, String startTimeFmt, String platform, String learnStatus, int learnTime, String teacherName, String facePaper) {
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
        this.status = status;
        this.startTimeFmt = startTimeFmt;
        this.platform = platform;
        this.learnStatus = learnStatus;
        this.learnTime = learnTime;
        this.teacherName = teacherName;
        this.facePaper = facePaper;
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

    public int getCourseId() {
        return courseId;
    }

    public int getNumber() {
        return number;
    }

    public int getFree() {
        return free;
    }

    public String getLength() {
        return length;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTimeFmt() {
        return startTimeFmt;
    }

    public String getPlatform() {
        return platform;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getFacePaper() {
        return facePaper;
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }
}
