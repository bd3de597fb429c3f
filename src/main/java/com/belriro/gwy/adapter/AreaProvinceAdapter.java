package com.belriro.gwy.adapter;

import com.belriro.entity.ProvincesInfo;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 招录地区选择: 省列表 (与职位地区的省列表相同)
 */
public class AreaProvinceAdapter extends ProvinceAdapter {

    public AreaProvinceAdapter(List<ProvincesInfo> list, MyItemClickListener listener) {
        super(list, listener);
    }
}
