/*
 * Holds one live course session as a Serializable bean: course and row ids, room, title, image,
 * start and end time strings, video ids and learning progress. The three time checks parse
 * startTime and endTime with the pattern yyyy-MM-dd HH:mm:ss through SysUtils. Each check compares
 * the result with the clock at the moment of the call, so the same object can answer differently
 * later.
 */
package com.belriro.live.bean;

import com.belriro.util.SysUtils;

import java.io.Serializable;
import java.util.Date;

public class LiveInfo implements Serializable{

    /**
     * The course this session belongs to. It is separate from id, which only the ten-argument
     * constructor sets.
     */
    private int courseId;

    private String roomId;
    /**
     * 课程名字
     */
    private String title;

    /**
     * 课程的开始时间
     */
    private String startTime;

    /**
     * 课程的结束时间
     */
    private String endTime;

    /**
     * 课程的图片
     */
    private String liveImage;

    /**
     * Filled only through setDownloadvid; no constructor sets it.
     */
    private String downloadvid;

    private String videoPoolId;

    private int id;

    /**
     * Stays 0, and learnStatus stays null, when the seven-argument constructor is used.
     */
    private int learnTime;

    private String learnStatus;

    /**
     * Leaves id, learnTime, learnStatus and downloadvid at their defaults: 0, 0, null and null.
     */
    public LiveInfo(int courseId, String roomId, String title, String liveImage, String startTime,
                    String endTime, String videoPoolId){
        this.courseId = courseId;
        this.roomId = roomId;
        this.title = title;
        this.liveImage = liveImage;
        this.startTime = startTime;
        this.endTime = endTime;
        this.videoPoolId = videoPoolId;
    }

    /**
     * In the argument order, liveImage comes before startTime and endTime, which differs from the
     * field order. This constructor also sets id and the learning progress fields.
     */
    public  LiveInfo(int id,int courseId, String roomId, String title, String liveImage, String startTime,
           String endTime, String videoPoolId,int learnTime,String learnStatus){
        this.courseId = courseId;
        this.roomId = roomId;
        this.title = title;
        this.liveImage = liveImage;
        this.startTime = startTime;
        this.endTime = endTime;
        this.videoPoolId = videoPoolId;
        this.id = id;
        this.learnTime=learnTime;
        this.learnStatus=learnStatus;
    }

    public String getDownloadvid() {
        return downloadvid;
    }

    public void setDownloadvid(String downloadvid) {
        this.downloadvid = downloadvid;
    }

    public String getLiveImage() {
        return liveImage;
    }

    public void setLiveImage(String liveImage) {
        this.liveImage = liveImage;
    }



    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Leaves every field at its default, for code that fills the bean through setters.
     */
    public LiveInfo() {
    }

    /**
     * Passes the current time, the parsed start and the parsed end to SysUtils.belongCalendar.
     * Both strings must follow the pattern to parse.
     */
    public boolean isValidTimeRange(){
        // 当前直播
        return SysUtils.belongCalendar(
                new Date(System.currentTimeMillis()),
                SysUtils.stringToDate(getStartTime(), "yyyy-MM-dd HH:mm:ss"),
                SysUtils.stringToDate(getEndTime(), "yyyy-MM-dd HH:mm:ss")
        );
    }

    /**
     * Compares the current time with the parsed start through SysUtils.afterCalendar. endTime is
     * not read.
     */
    public boolean isAfterStart(){
        return SysUtils.afterCalendar(
                new Date(System.currentTimeMillis()),
                SysUtils.stringToDate(getStartTime(), "yyyy-MM-dd HH:mm:ss")
        );
    }

    /**
     * Compares the current time with the parsed end through SysUtils.beforeCalendar. startTime is
     * not read.
     */
    public boolean isBeforeEnd(){
        return SysUtils.beforeCalendar(
                new Date(System.currentTimeMillis()),
                SysUtils.stringToDate(getEndTime(), "yyyy-MM-dd HH:mm:ss")
        );
    }

    public String getVideoPoolId() {
        return videoPoolId;
    }

    public void setVideoPoolId(String videoPoolId) {
        this.videoPoolId = videoPoolId;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }
}
