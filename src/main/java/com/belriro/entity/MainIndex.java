package com.belriro.entity;

import java.io.Serializable;

/**
 * 首页的一行: viewType is the row kind, cid its category.
 */
public class MainIndex implements Serializable {
    private int id;
    private String title;
    private int viewType;
    private int cid;

    public MainIndex() {
    }

    public MainIndex(int id, String title, int viewType, int cid) {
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
}
