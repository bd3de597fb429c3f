package com.belriro.gwy.adapter;

import android.widget.TextView;

import com.belriro.entity.RecruitCateInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 招录岗位分类适配器: 分类名即 id, 选中的一项高亮
 */
public class RecruitCateAdapter extends NameListAdapter<RecruitCateInfo> {

    public RecruitCateAdapter(List<RecruitCateInfo> list, MyItemClickListener myItemClickListener) {
        super(list, myItemClickListener, R.layout.item_recruit_cate);
    }

    @Override
    void bindName(TextView nameTv, RecruitCateInfo info) {
        nameTv.setText(info.getId());
        nameTv.setSelected(info.isSelected());
    }
}
