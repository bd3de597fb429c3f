/*
 * Shows a province name as a selectable chip, whose selected look comes from the model's flag
 * through the view's selected state. Taps on the name go to the MyItemClickListener with the bound
 * position.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.ProvincesInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class ProvinceHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;

    private TextView mNameTv;

    public ProvinceHolder(View itemView,MyItemClickListener listener) {
        super(itemView);

        this.listener = listener;

        mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
    }

    public void setProvincesInfo(final ProvincesInfo provinces, final int position){

        mNameTv.setText(provinces.getName());
        // The selected state is set on every bind, whether true or false, so a recycled chip never
        // keeps another province's highlight.
        mNameTv.setSelected(provinces.isSelected());
        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });
    }
}
