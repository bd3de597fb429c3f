package com.belriro.entity;

import java.io.Serializable;

/**
 * 拼团详情 handed to the order page.
 */
public class AssbuyDetailBean implements Serializable {
    private CourseBean course;

    public CourseBean getCourse() {
        return course;
    }

    public static class CourseBean implements Serializable {
        private String assbuyId;
        private String coursePrice;

        public String getAssbuyId() {
            return assbuyId;
        }

        public String getCoursePrice() {
            return coursePrice;
        }
    }
}
