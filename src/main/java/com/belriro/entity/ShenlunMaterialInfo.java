package com.belriro.entity;

import java.io.Serializable;

/**
 * 申论材料.
 */
public class ShenlunMaterialInfo implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
