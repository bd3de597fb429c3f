package com.belriro.entity;

import java.io.Serializable;

public class CourseHelpInfo implements Serializable {
    private String help_name;
    private String courseHelpUrl;
    private String expireday;
    private String help_num;

    public String getHelp_name() {
        return help_name;
    }

    public String getCourseHelpUrl() {
        return courseHelpUrl;
    }

    public String getExpireday() {
        return expireday;
    }

    public String getHelp_num() {
        return help_num;
    }
}
