package com.belriro.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.gwy.R;

/**
 * 答题卡的题号 cell (item_sheet_desc): the number and the 标记 (marked) sign.
 */
public class DescHolder extends RecyclerView.ViewHolder {
    public TextView descView;
    public ImageView biaoji;

    public DescHolder(View itemView) {
        super(itemView);
        descView = (TextView) itemView.findViewById(R.id.tv_desc);
        biaoji = (ImageView) itemView.findViewById(R.id.iv_biaoji);
    }
}
