package com.belriro.entity;

import java.io.Serializable;

/**
 * 面试题 of a mock interview: its text, the answer time in seconds and the videos before, during and after.
 */
public class InterviewTimuInfo implements Serializable {
    private String id;
    private String text;
    private int time;
    private String preVid;
    private String midVid;
    private String endVid;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getTime() {
        return time;
    }

    public String getPreVid() {
        return preVid;
    }

    public String getMidVid() {
        return midVid;
    }

    public String getEndVid() {
        return endVid;
    }
}
