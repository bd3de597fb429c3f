package com.belriro.entity;

import java.io.Serializable;

public class RecruitCateInfo implements Serializable {
    private String id;
    private boolean selected;

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
