package com.belriro.entity;

import java.io.Serializable;

public class CourseLinkInfo implements Serializable {
    private int courseId;
    private String btnName;
    private String price;

    public int getCourseId() {
        return courseId;
    }

    public String getBtnName() {
        return btnName;
    }

    public String getPrice() {
        return price;
    }
}
