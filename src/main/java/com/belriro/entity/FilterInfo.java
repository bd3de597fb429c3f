package com.belriro.entity;

import java.io.Serializable;

/**
 * 筛选项: key is sent to the server, value is shown; type "0" is the 不限 entry.
 */
public class FilterInfo implements Serializable {
    private String key;
    private String value;
    private String type;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
