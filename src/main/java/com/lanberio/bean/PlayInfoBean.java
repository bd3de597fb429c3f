/*
 * Groups what playback needs: an audio URL, start, end and audio-start times, a duration, a list
 * of JSON event objects and a PPTBean. It is built in one step through the constructor and changed
 * afterwards only by the setters; it performs no checks of its own.
 */
package com.lanberio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlayInfoBean implements Serializable {

    /**
     * These initial values are replaced whenever the constructor runs, since it assigns every
     * field; passing null for the url or list leaves that field null rather than empty.
     */
    private String audioUrl = "";
    private long startTime = 0;
    private long endTime = 0;
    private long duration = 0;
    private long audioStartTime = 0;
    private List<JSONObject> eventList = new ArrayList<>();
    private PPTBean pptBean;

    //返回的playInfo数据
    public PlayInfoBean(String audioUrl, long startTime, long endTime, long duration, long audioStartTime, List<JSONObject> eventList, PPTBean pptBean) {
        this.audioUrl = audioUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.audioStartTime = audioStartTime;
        // The caller's list is kept by reference, not copied, so later changes to it show up here.
        this.eventList = eventList;
        this.pptBean = pptBean;
    }

    public PPTBean getPPTBean() {
        return pptBean;
    }

    public void setPPTBean(PPTBean pptBean) {
        this.pptBean = pptBean;
    }

    /**
     * Returns the stored list itself, so a caller adding or removing events changes this bean's
     * list.
     */
    public List<JSONObject> getEventList() {
        return eventList;
    }

    public void setEventList(List<JSONObject> eventList) {
        this.eventList = eventList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getAudioStartTime() {
        return audioStartTime;
    }

    public void setAudioStartTime(long audioStartTime) {
        this.audioStartTime = audioStartTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
