package com.belriro.entity;

import java.util.List;

/**
 * 省份 (id, name, selected as ExamAreaInfo) with its cities.
 */
public class ProvincesInfo extends ExamAreaInfo {
    private String has_child;
    private List<CityInfo> cityInfoList;

    public String getHas_child() {
        return has_child;
    }

    public void setHas_child(String has_child) {
        this.has_child = has_child;
    }

    public List<CityInfo> getCityInfoList() {
        return cityInfoList;
    }
}
