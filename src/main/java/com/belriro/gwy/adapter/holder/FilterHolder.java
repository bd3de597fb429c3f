/*
 * Binds one filter option to a selectable label. Its background is chosen by the option's type,
 * and taps report the bound position to the listener.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.FilterInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class FilterHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;
    private TextView mNameTv;

    public FilterHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mNameTv = itemView.findViewById(R.id.tv_name);
    }

    public void setFilterInfo(FilterInfo mFilterInfo, int position) {
        mNameTv.setText(mFilterInfo.getValue());
        mNameTv.setSelected(mFilterInfo.isSelected());
        // Type "0" uses the year selector background and any other type uses the general one.
        // Setting it on every bind means a recycled label never keeps the other style.
        if ("0".equals(mFilterInfo.getType())) {
            mNameTv.setBackgroundResource(R.drawable.year_filter_bg_selector);
        } else {
            mNameTv.setBackgroundResource(R.drawable.filter_bg_selector);
        }
        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
