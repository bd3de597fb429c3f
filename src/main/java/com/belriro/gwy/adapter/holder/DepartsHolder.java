/*
 * Binds one department name. A tap passes the department's value to the callback listener's
 * onSubmit rather than reporting a position.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.DepartsInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyOnCallBackListener;

public class DepartsHolder extends RecyclerView.ViewHolder {
    private TextView mNameTv;
    private MyOnCallBackListener listener;

    public DepartsHolder(View itemView, MyOnCallBackListener listener) {
        super(itemView);
        this.listener = listener;
        mNameTv = itemView.findViewById(R.id.tv_name);
    }

    public void setDepartsInfo(DepartsInfo mDepartsInfo) {
        mNameTv.setText(mDepartsInfo.getTitle());
        // getValue() is read at tap time from the object bound in this call.
        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSubmit(mDepartsInfo.getValue());
            }
        });
    }
}
