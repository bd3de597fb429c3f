// Stand-in for the city picker library (com.lljjcoder): a city with its administrative code and districts.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CityBean {
    private final String id;
    private final String name;
    private final List<DistrictBean> children = new ArrayList<>();

    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return name;
    }
}
