/*
 * Binds one learning-category label: its name and selected state come from the item, and a tap
 * reports the view and bound position to the supplied listener; the holder itself never changes
 * the selected state.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.LearnTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class LearnTypeHolder extends RecyclerView.ViewHolder {

    private TextView mNameTv;
    private MyItemClickListener listener;

    public LearnTypeHolder(View itemView,MyItemClickListener listener) {
        super(itemView);
        this.listener =listener;
        mNameTv = itemView.findViewById(R.id.tv_name);
    }

    public void setLearnInfo(LearnTypeInfo mLearnTypeInfo, final int position){
        mNameTv.setText(mLearnTypeInfo.getName());
        // The selected state is applied again on every bind, so a recycled row shows the current
        // item's state.
        mNameTv.setSelected(mLearnTypeInfo.isSelected());

        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });
    }
}
