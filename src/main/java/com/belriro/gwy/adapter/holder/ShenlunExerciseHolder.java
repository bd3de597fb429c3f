/*
 * Holds the views of one exercise row in a RecyclerView list. Taps on the row layout go to the
 * shared item-click listener, tagged with the row's position.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.ShenlunExerciseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class ShenlunExerciseHolder extends RecyclerView.ViewHolder {

    private Context context;
    private MyItemClickListener listener;

    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mStatusTv;
    private TextView mTypeTv;

    private LinearLayout mItemLayout;

    /**
     * Context and listener are kept for the holder's lifetime. The listener must be non-null,
     * because the click handler calls it with no check.
     */
    public ShenlunExerciseHolder(View itemView, Context context, MyItemClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;

        mTitleTv = itemView.findViewById(R.id.tv_title);
        mDescTv = itemView.findViewById(R.id.tv_desc);
        mStatusTv = itemView.findViewById(R.id.tv_status);
        mItemLayout = itemView.findViewById(R.id.rl_item);
        mTypeTv = itemView.findViewById(R.id.tv_type);

    }

    /**
     * Each bind replaces the click handler on the row layout, so a recycled view reports the
     * position given in its latest bind. For example, rebinding at 4 makes the next tap report 4.
     */
    public void setShenlunExerciseInfo(ShenlunExerciseInfo mShenlunExerciseInfo, final int position) {

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

}
