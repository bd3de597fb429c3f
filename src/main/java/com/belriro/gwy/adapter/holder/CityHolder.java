/*
 * Binds one city entry to a name label in a list, showing its name and selected state and sending
 * taps to the listener with the position given at bind time.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belriro.entity.CityInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.view.AutoFitTextView;

public class CityHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;
    private AutoFitTextView mNameTv;

    public CityHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mNameTv = itemView.findViewById(R.id.tv_name);
    }

    /**
     * A new click listener is set on every bind, so a recycled view reports the position passed in
     * its latest bind.
     */
    public void setCityInfo(CityInfo mCityInfo, int position) {
        mNameTv.setText(mCityInfo.getName());
        mNameTv.setSelected(mCityInfo.isSelected());
        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });
    }
}
