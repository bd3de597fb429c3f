package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

public class CourseCalendarInfo implements Serializable {
    private List<LiveLessonInfo> liveLessonInfos;

    public List<LiveLessonInfo> getLiveLessonInfos() {
        return liveLessonInfos;
    }
}
