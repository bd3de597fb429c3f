/*
 * Binds one region choice in a selectable list: the region name, its selected state and a tap that
 * reports the position to the listener.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.ExamAreaInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class InterviewAreaHolder extends RecyclerView.ViewHolder {
    private TextView mNameTv;
    private MyItemClickListener listener;

    public InterviewAreaHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mNameTv = (TextView) itemView.findViewById(R.id.tv_area);
    }

    public void setExamAreaInfo(ExamAreaInfo info, int position) {
        // The selected state is reapplied on every bind so that recycled rows match the data.
        mNameTv.setSelected(info.isSelected());
        mNameTv.setText(info.getName());
        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
