// Stand-in for the city picker library (com.lljjcoder): a city, coded and named as a DistrictBean, with its districts.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CityBean extends DistrictBean {
    private final List<DistrictBean> children = new ArrayList<>();

    public CityBean(String id, String name) {
        super(id, name);
    }

    public List<DistrictBean> getChildren() {
        return children;
    }
}
