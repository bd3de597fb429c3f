package com.belriro.entity;

/**
 * 轮播/广告位 of a page (JSON from the banner lists; title, image, link and target as AdInfo); tabId and examType are
 * set by the page that shows it.
 */
public class BannerInfo extends AdInfo {
    private int id;
    private String tabId;
    private int examType;

    public int getId() {
        return id;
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
