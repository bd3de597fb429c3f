/*
 * Lists one job position with its name, department, hiring count, education and major, adding
 * fixed Chinese labels around the department, count and major values. Tapping anywhere on the row
 * layout passes the view and the bound position to the MyItemClickListener given at construction.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.PositionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class PositionHolder  extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;

    private Context mContext;

    private TextView mZwmcTv;
    private TextView mXlTv;
    private TextView mZcrsTv;
    private TextView mBmmcTv;
    private TextView mZyTv;
    private LinearLayout mItemLayout;

    public PositionHolder(View itemView,MyItemClickListener listener) {
        super(itemView);

        this.listener = listener;

        mZwmcTv = (TextView) itemView.findViewById(R.id.tv_zwmc);
        mXlTv = (TextView) itemView.findViewById(R.id.tv_xl);
        // The hiring-count view is looked up by the tv_zkrs id, matching the getZkrs value it
        // shows.
        mZcrsTv = (TextView) itemView.findViewById(R.id.tv_zkrs);
        mBmmcTv = (TextView) itemView.findViewById(R.id.tv_bmmc);
        mZyTv = (TextView) itemView.findViewById(R.id.tv_zy);
        mItemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
    }

    public void setPositionInfo(final PositionInfo info, final int position){

        mZwmcTv.setText(info.getZwmc());
        mBmmcTv.setText("部门名称：" + info.getBmmc());
        
        // A count of 3 reads "招录3人"; a null count is joined in as the text "null".
        mZcrsTv.setText("招录" + info.getZkrs() + "人");
        mXlTv.setText(info.getXl());
        mZyTv.setText("专业:" + info.getZy());

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });
    }
}
