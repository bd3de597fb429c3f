package com.belriro.entity;

import java.io.Serializable;

/**
 * 话题: a topic of the circle.
 */
public class SubjectInfo implements Serializable {
    private String id;
    private String title;
    private String createTimeFmt;
    private int postNum;
    private String hits;
    private String gdcl;
    private String zdyq;
    private UserInfo userInfo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTimeFmt() {
        return createTimeFmt;
    }

    public int getPostNum() {
        return postNum;
    }

    public String getHits() {
        return hits;
    }

    public String getGdcl() {
        return gdcl;
    }

    public String getZdyq() {
        return zdyq;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
