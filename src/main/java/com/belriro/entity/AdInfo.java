package com.belriro.entity;

import java.io.Serializable;

/**
 * 广告位: target/targetId say what a tap opens, targetType "course" opens a course.
 */
public class AdInfo implements Serializable {
    private String title;
    private String imageUrl;
    private String linkUrl;
    private int target;
    private int targetId;
    private String targetType;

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

    public String getTargetType() {
        return targetType;
    }
}
