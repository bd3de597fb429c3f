/*
 * Serializable bean in which studentNum and averageScore are kept as strings, so callers must
 * parse them before doing arithmetic; courseId is an int that reads 0 until set.
 */
package com.belriro.entity;

import java.io.Serializable;

public class MateInfo implements Serializable {

    private String studentNum;//考试人数
    private String averageScore;//平均分
    private int courseId;
    /**
     * Stored and returned unchanged, and null until setAccess is called.
     */
    private String access;

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }
}
