/*
 * Holds the views of an information list row. Binding wires a tap on the whole row to report the
 * view and the bound position to the listener.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.InformationInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.view.RoundAngleImageView;

public class InformationHolder extends RecyclerView.ViewHolder {
    private RoundAngleImageView mCoverIv;
    private TextView mTitleTv;
    private TextView mStatusTv;

    private RelativeLayout mItemLayout;
    private MyItemClickListener listener;

    public InformationHolder(View itemView, MyItemClickListener mListener) {
        super(itemView);
        this.listener = mListener;
        mItemLayout= (RelativeLayout) itemView.findViewById(R.id.item_layout);
        mCoverIv = (RoundAngleImageView) itemView.findViewById(R.id.iv_cover);
        mTitleTv= (TextView) itemView.findViewById(R.id.tv_title);
        mStatusTv= (TextView) itemView.findViewById(R.id.tv_status);
    }

    /**
     * The cover, title and status views are looked up in the constructor, but this method only
     * sets the row's click handler.
     */
    public void setInformationInfo(InformationInfo mInformationInfo, final int position) {

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position passed at bind time, not the holder's live adapter
                // position.
                listener.onItemClick(v,position);
            }
        });
    }
}
