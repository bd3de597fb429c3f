/*
 * Binds one year-filter option in a RecyclerView list. It shows the option's value, reflects
 * whether the option is selected, and sends taps to the shared item-click listener with the
 * option's position.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.FilterInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class YearFilterHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;
    private TextView mNameTv;

    public YearFilterHolder(View itemView, MyItemClickListener listener) {
        super(itemView);

        this.listener = listener;
        mNameTv = itemView.findViewById(R.id.tv_name);
    }

    public void setFilterInfo(FilterInfo mFilterInfo, final int position) {

        mNameTv.setText(mFilterInfo.getValue());

        // The view's selected state can drive a selector drawable or colour list. Setting it on
        // every bind keeps a recycled view from showing another option's selection.
        mNameTv.setSelected(mFilterInfo.isSelected());

        // The tap is only reported. Updating the selection flags and rebinding the rows belongs to
        // the listener's owner.
        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

    }

}
