package com.belriro.view.expandablerecycler.shenlun;

import java.io.Serializable;

/**
 * 申论分类的子项 (child row of an essay exam group); counts are kept as the strings given.
 */
public class ShenlunChild implements Serializable {
    private String id;
    private String name;
    private String doneNum;
    private String timuAllnum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDoneNum() {
        return doneNum;
    }

    public String getTimuAllnum() {
        return timuAllnum;
    }
}
