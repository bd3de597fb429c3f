/*
 * Shows the title of a saved recruitment entry. Taps anywhere on the row go to the adapter's
 * MyItemClickListener along with the position passed to setRecruitInfo.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.RecruitInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

/**
 * <p>
 * 招考收藏
 */
public class RecruitCollectionHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;
    private TextView mTitleTv;
    private LinearLayout mItemLayout;

    public RecruitCollectionHolder(final View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mTitleTv = itemView.findViewById(R.id.tv_title);
    }

    public void setRecruitInfo(RecruitInfo recruitInfo, final int position) {
        mTitleTv.setText(recruitInfo.getTitle());

        // The listener is replaced on every bind, so a tap reports the position of the entry now
        // shown rather than one bound earlier.
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

}
