/*
 * Binds one membership price option: a duration title and price text, with the selected state
 * drawn on the whole row. Tapping the row sends the position to the listener, which is expected to
 * change the selection and rebind.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.MemberPriceInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class MemberPriceHolder extends RecyclerView.ViewHolder {
    private LinearLayout itemLayout;
    private TextView mTimeTv;
    private TextView mPriceTv;
    private MyItemClickListener listener;

    public MemberPriceHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_time);
        mPriceTv = (TextView) itemView.findViewById(R.id.tv_price);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
    }

    public void setMemberPriceInfo(MemberPriceInfo info, int position) {
        mTimeTv.setText(info.getTitle());
        mPriceTv.setText(info.getPrice());
        // The selected flag goes on the container, so state-based backgrounds on the row, and on
        // child views that inherit its state, reflect the choice.
        itemLayout.setSelected(info.isSelected());
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });
    }
}
