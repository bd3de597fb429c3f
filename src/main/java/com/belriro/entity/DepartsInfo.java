package com.belriro.entity;

import java.io.Serializable;

public class DepartsInfo implements Serializable {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
