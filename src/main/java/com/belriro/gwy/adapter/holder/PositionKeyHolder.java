/*
 * Shows one field name and value pair from a position's details in two text views, with no click
 * handling; each bind only overwrites their text.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.PositionKeyInfo;
import com.belriro.gwy.R;

public class PositionKeyHolder extends RecyclerView.ViewHolder {

    private TextView mKeyTv;
    private TextView mValueTv;

    public PositionKeyHolder(View itemView) {
        super(itemView);

        mKeyTv = (TextView) itemView.findViewById(R.id.tv_key);
        mValueTv = (TextView) itemView.findViewById(R.id.tv_value);
    }

    public void setPositionKeyInfo(PositionKeyInfo info){

        mKeyTv.setText(info.getField());
        mValueTv.setText(info.getValue());
    }
}
