package com.belriro.gwy.adapter;

import com.belriro.entity.CityInfo;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 招录地区选择: 城市列表 (与职位地区的城市列表相同)
 */
public class AreaCityAdapter extends CityAdapter {

    public AreaCityAdapter(List<CityInfo> list, MyItemClickListener listener) {
        super(list, listener);
    }
}
