package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

public class ProvincesInfo implements Serializable {
    private String id;
    private String name;
    private String has_child;
    private List<CityInfo> cityInfoList;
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

    public String getHas_child() {
        return has_child;
    }

    public void setHas_child(String has_child) {
        this.has_child = has_child;
    }

    public List<CityInfo> getCityInfoList() {
        return cityInfoList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
