package com.belriro.entity;

import java.io.Serializable;

/**
 * 会员价格 option.
 */
public class MemberPriceInfo implements Serializable {
    private String id;
    private String title;
    private String intro;
    private String price;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
