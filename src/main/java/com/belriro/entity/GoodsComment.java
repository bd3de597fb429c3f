package com.belriro.entity;

import java.io.Serializable;

public class GoodsComment implements Serializable {
    private int id;
    private String username;
    private String text;
    private int star;
    private String createdTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
