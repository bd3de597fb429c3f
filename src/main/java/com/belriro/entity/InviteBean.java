package com.belriro.entity;

import java.io.Serializable;

public class InviteBean implements Serializable {
    private String title;
    private String resume;
    private String icon;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
