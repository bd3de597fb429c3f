package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 老师的回复 to a post.
 */
public class TeacherReplyInfo implements Serializable {
    private String content;
    private String smartTimeFmt;
    private List<String> imageList;
    private UserInfo userInfo;

    public String getContent() {
        return content;
    }

    public String getSmartTimeFmt() {
        return smartTimeFmt;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
