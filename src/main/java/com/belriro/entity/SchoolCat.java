/*
 * Serializable bean that holds the ints cid and pid, a title, two flags and an ArrayList of
 * SchoolCourse, which is stored and returned by reference.
 */
package com.belriro.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolCat implements Serializable {
    private int cid;
    private String title;
    /**
     * ArrayList must be serializable for the category to serialize, and SchoolCourse has to be
     * too, so it is Serializable as well as Parcelable.
     */
    private ArrayList<SchoolCourse> courseList;
    /**
     * Its accessors are isHasGet and setHasGet. It reads false until set.
     */
    private boolean hasGet;
    /**
     * Although the field is named isCurrent, its accessors are isCurrent() and
     * setCurrent(boolean), so bean introspection sees a property called current.
     */
    private boolean isCurrent;
    private int pid;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up here. It is null until
     * setCourseList is called.
     */
    public ArrayList<SchoolCourse> getCourseList() {
        return courseList;
    }

    public void setCourseList(ArrayList<SchoolCourse> courseList) {
        this.courseList = courseList;
    }

    public boolean isHasGet() {
        return hasGet;
    }

    public void setHasGet(boolean hasGet) {
        this.hasGet = hasGet;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
