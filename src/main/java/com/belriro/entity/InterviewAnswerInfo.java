/*
 * Holds three String fields and four int fields behind plain getters and setters that store values
 * unchecked, so null strings and negative ints pass straight through.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * Java computes the default serialVersionUID from the class shape, so adding, removing or renaming
 * a field stops older serialized copies from reading back.
 */
public class InterviewAnswerInfo implements Serializable {
    private String timuId;//试题ID
    private String vid;
    private int total;
    private int currentTime;
    private int playStatus;
    private int totalTime;

    /**
     * The underscore name is kept in the accessors, getAnswer_vid and setAnswer_vid, so name-based
     * mapping sees answer_vid.
     */
    private String answer_vid;

    public String getTimuId() {
        return timuId;
    }

    public void setTimuId(String timuId) {
        this.timuId = timuId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getAnswer_vid() {
        return answer_vid;
    }

    public void setAnswer_vid(String answer_vid) {
        this.answer_vid = answer_vid;
    }
}
