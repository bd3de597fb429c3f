package com.belriro.entity;

import java.io.Serializable;

/**
 * 拼团 that the user can join.
 */
public class AssembleRollBean implements Serializable {
    private String name;
    private String title;
    private int surplusPerson;
    private long surplusTime;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getSurplusPerson() {
        return surplusPerson;
    }

    public long getSurplusTime() {
        return surplusTime;
    }
}
