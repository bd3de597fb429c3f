package com.belriro.entity;

import java.io.Serializable;

/**
 * 可选的一项 (考区; LearnTypeInfo, ProvincesInfo and CityInfo extend it): id, name and whether it is selected.
 */
public class ExamAreaInfo implements Serializable {
    private String id;
    private String name;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
