package com.belriro.entity;

import java.io.Serializable;

/**
 * 已选地区: level 0 = province, 1 = city.
 */
public class AreaInfo implements Serializable {
    private String id;
    private String name;
    private int level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
