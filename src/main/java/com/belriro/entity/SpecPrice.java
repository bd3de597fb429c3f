package com.belriro.entity;

import java.io.Serializable;

public class SpecPrice implements Serializable {
    private String itemKey;
    private double money;
    private String logo;
    private int num;

    public String getItemKey() {
        return itemKey;
    }

    public double getMoney() {
        return money;
    }

    public String getLogo() {
        return logo;
    }

    public int getNum() {
        return num;
    }
}
