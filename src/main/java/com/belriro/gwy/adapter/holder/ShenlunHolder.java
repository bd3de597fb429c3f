/*
 * Holds the title and status views of one list row. Taps on the row layout go to the shared
 * item-click listener with the position the row was last bound at.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.ShenlunInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class ShenlunHolder extends RecyclerView.ViewHolder {
    private MyItemClickListener listener;

    private RelativeLayout mItemlayout;

    private TextView mTitleTv;
    private TextView mStatusTv;


    public ShenlunHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;

        mItemlayout = itemView.findViewById(R.id.item_layout);
        mTitleTv = itemView.findViewById(R.id.tv_title);
        mStatusTv = itemView.findViewById(R.id.tv_status);
    }

    /**
     * The position is captured when the row is bound. If rows shift, the adapter must rebind them,
     * or taps report the old index.
     */
    public void setShenlunInfo(ShenlunInfo mShenlunInfo, final int position) {

        mItemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

    }
}
