/*
 * Serializable bean of six values and one boolean flag, each stored and returned unchanged through
 * getters and setters with no checks.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * Java computes the default serialVersionUID from the class shape, so changing the fields breaks
 * reading back older serialized copies.
 */
public class NewsCat implements Serializable {
    private String cid;
    private String title;
    private int buttonId;
    private String resume;
    private String picUrl;
    /**
     * The accessors are getIsXhs and setIsXhs, so JavaBeans introspection sees a property named
     * isXhs rather than xhs, and any key that is mapped by property name must use isXhs.
     */
    private boolean isXhs;
    private String url;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean getIsXhs() {
        return isXhs;
    }

    public void setIsXhs(boolean isXhs) {
        this.isXhs = isXhs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
