package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

public class CourseTypeInfo implements Serializable {
    private String name;
    private int targetId;
    private boolean selected;
    private List<NewCourseInfo> courseInfoList;

    public String getName() {
        return name;
    }

    public int getTargetId() {
        return targetId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<NewCourseInfo> getCourseInfoList() {
        return courseInfoList;
    }
}
