/*
 * Holds the views of one message row (time, user name and circular avatar) and, when bound, makes
 * the whole row report its position to the supplied item-click listener.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.MessageInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.view.CircleImageView;

public class MessageHolder extends RecyclerView.ViewHolder {
    private TextView mTimeTv;
    private TextView mUserNameTv;
    private CircleImageView mUserHeadIv;
    private LinearLayout mItemLayout;
    private MyItemClickListener listener;
    public MessageHolder(View itemView,MyItemClickListener listener) {
        super(itemView);
        this.listener =listener;
        mTimeTv = itemView.findViewById(R.id.tv_time);
        mUserNameTv = itemView.findViewById(R.id.tv_userName);
        mUserHeadIv = itemView.findViewById(R.id.iv_user_head);
        mItemLayout = itemView.findViewById(R.id.item_layout);
    }

    /**
     * Binding sets only the row's click listener. It is created again on each bind, so a recycled
     * row reports its new position.
     */
    public void setMessageInfo(MessageInfo mMessageInfo, final int position){
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });
    }
}
