package com.belriro.entity;

/**
 * 城市 (id, name, selected as ExamAreaInfo) with its province.
 */
public class CityInfo extends ExamAreaInfo {
    private String parentId;
    private String provinceName;

    public String getParentId() {
        return parentId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
