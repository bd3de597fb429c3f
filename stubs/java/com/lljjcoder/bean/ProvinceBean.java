// Stand-in for the city picker library (com.lljjcoder): a province, coded and named as a DistrictBean, with its cities.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceBean extends DistrictBean {
    private final List<CityBean> children = new ArrayList<>();

    public ProvinceBean(String id, String name) {
        super(id, name);
    }

    public List<CityBean> getChildren() {
        return children;
    }
}
