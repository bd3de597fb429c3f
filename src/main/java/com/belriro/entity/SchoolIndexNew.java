package com.belriro.entity;

/**
 * 课程首页的一行 (new layout): viewType 1 carousel, 2 category, 3 course, 4 icon.
 */
public class SchoolIndexNew extends SchoolIndex {
    private String parentName;

    public SchoolIndexNew() {
    }

    public SchoolIndexNew(int id, String title, int viewType, int cid) {
        super(id, title, viewType, cid);
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
