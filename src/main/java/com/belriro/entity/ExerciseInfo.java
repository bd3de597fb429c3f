package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 练习 (专项/真题): a set of papers with the user's progress.
 */
public class ExerciseInfo implements Serializable {
    private int id;
    private String name;
    private String title;
    private String intro;
    private int final_percent;
    private int is_set;
    private int is_fav;
    private VideoInfo videoInfo;
    private List<PaperInfo> paperInfoList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public int getFinal_percent() {
        return final_percent;
    }

    public int getIs_set() {
        return is_set;
    }

    public void setIs_set(int is_set) {
        this.is_set = is_set;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public List<PaperInfo> getPaperInfoList() {
        return paperInfoList;
    }

    public void setPaperInfoList(List<PaperInfo> paperInfoList) {
        this.paperInfoList = paperInfoList;
    }
}
