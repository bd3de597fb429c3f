package com.belriro.entity;

import java.io.Serializable;

public class SpecItem implements Serializable {
    private int cid;
    private String title;
    private boolean select;
    private boolean disabled;

    public int getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
