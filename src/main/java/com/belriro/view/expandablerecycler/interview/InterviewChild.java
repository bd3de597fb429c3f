package com.belriro.view.expandablerecycler.interview;

import java.io.Serializable;

/**
 * 面试分类的子项 (child row of an interview exam group); counts are kept as the strings given.
 */
public class InterviewChild implements Serializable {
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
