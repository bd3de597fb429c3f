package com.belriro.gwy.adapter;

import android.widget.TextView;

import com.belriro.entity.AreaInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 招录已选地区适配器: 点击移除
 */
public class AreaAdapter extends NameListAdapter<AreaInfo> {

    public AreaAdapter(List<AreaInfo> list, MyItemClickListener myItemClickListener) {
        super(list, myItemClickListener, R.layout.item_area_selected);
    }

    @Override
    void bindName(TextView nameTv, AreaInfo info) {
        nameTv.setText(info.getName());
    }
}
