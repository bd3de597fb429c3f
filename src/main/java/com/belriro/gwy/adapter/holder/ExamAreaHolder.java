/*
 * Binds one exam area name in a selectable list. The view's selected state mirrors the entity's
 * flag, and taps report the bound position to the listener.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.ExamAreaInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class ExamAreaHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;

    private TextView mNameTv;

    public ExamAreaHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mNameTv = itemView.findViewById(R.id.tv_area);
    }

    public void setExamAreaInfo(ExamAreaInfo examAreaInfo, int position) {
        // Setting the selected state on each bind keeps recycled views from showing a previous
        // item's selection. The click listener is also replaced on every bind.
        mNameTv.setSelected(examAreaInfo.isSelected());
        mNameTv.setText(examAreaInfo.getName());
        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
