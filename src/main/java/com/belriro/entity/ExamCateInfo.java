package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 面试/申论分类 introduction with its questions.
 */
public class ExamCateInfo implements Serializable {
    private String name;
    private String intro;
    private String type;
    private String video_url;
    private List<IntroduceItemInfo> timuInfoList;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getType() {
        return type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public List<IntroduceItemInfo> getTimuInfoList() {
        return timuInfoList;
    }

    public void setTimuInfoList(List<IntroduceItemInfo> timuInfoList) {
        this.timuInfoList = timuInfoList;
    }
}
