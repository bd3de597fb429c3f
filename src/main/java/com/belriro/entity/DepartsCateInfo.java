package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

public class DepartsCateInfo implements Serializable {
    private String code;
    private String name;
    private List<DepartsInfo> departsInfoList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<DepartsInfo> getDepartsInfoList() {
        return departsInfoList;
    }

    public void setDepartsInfoList(List<DepartsInfo> departsInfoList) {
        this.departsInfoList = departsInfoList;
    }
}
