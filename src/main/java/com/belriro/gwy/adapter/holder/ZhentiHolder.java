/*
 * Holds one title row of a RecyclerView list. The constructor looks up the item layout and title
 * view once and keeps the MyItemClickListener given by the owner; setShenlunInfo ignores position
 * and only writes the item's title into the TextView.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.ShenlunInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class ZhentiHolder extends RecyclerView.ViewHolder {
    private TextView mTitleTv;
    private LinearLayout mItemLayout; 
    private MyItemClickListener listener;
    public ZhentiHolder(View view,MyItemClickListener listener) {
        super(view);
        this.listener = listener;
        mItemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
       
        mTitleTv = (TextView) view.findViewById(R.id.tv_title);
    }

    public void setShenlunInfo(ShenlunInfo shenlunInfo, final int position) {
        mTitleTv.setText(shenlunInfo.getTitle());
    }

}
