package com.belriro.entity;

import java.io.Serializable;

/**
 * 轮播/广告位 of a page (JSON from the banner lists); tabId and examType are set by the page that shows it.
 */
public class BannerInfo implements Serializable {
    private int id;
    private String title;
    private String imageUrl;
    private String linkUrl;
    private int target;
    private int targetId;
    private String tabId;
    private int examType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getTarget() {
        return target;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }
}
