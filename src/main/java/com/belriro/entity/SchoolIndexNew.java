package com.belriro.entity;

import java.io.Serializable;

/**
 * 课程首页的一行 (new layout): viewType 1 carousel, 2 category, 3 course, 4 icon.
 */
public class SchoolIndexNew implements Serializable {
    private int id;
    private String title;
    private int viewType;
    private int cid;
    private String parentName;

    public SchoolIndexNew() {
    }

    public SchoolIndexNew(int id, String title, int viewType, int cid) {
        this.id = id;
        this.title = title;
        this.viewType = viewType;
        this.cid = cid;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public int getCid() {
        return cid;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
