package com.belriro.entity;

/**
 * 课程首页的一行: viewType 1 carousel, 2 category, 3 course, 4 icon.
 */
public class SchoolIndex extends MainIndex {

    public SchoolIndex() {
    }

    public SchoolIndex(int id, String title, int viewType, int cid) {
        super(id, title, viewType, cid);
    }
}
