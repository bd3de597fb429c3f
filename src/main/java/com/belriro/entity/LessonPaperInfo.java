package com.belriro.entity;

import java.io.Serializable;

/**
 * 课后练习 of a lesson: status "0" not done, "1" done, "2" corrected.
 */
public class LessonPaperInfo implements Serializable {
    private String id;
    private String exerciseId;
    private String title;
    private String status;
    private String score;

    public String getId() {
        return id;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }
}
