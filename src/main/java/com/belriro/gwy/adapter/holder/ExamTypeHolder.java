/*
 * Binds one learn type entry to a selectable label. Its name, selected flag and tap callback are
 * all reset on each bind, and taps report the bind-time position to the listener.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.LearnTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class ExamTypeHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;

    private TextView mNameTv;

    public ExamTypeHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mNameTv = (TextView) itemView.findViewById(R.id.tv_type);
    }

    /**
     * Takes a LearnTypeInfo, not an exam type entity; only its name and selected flag are read.
     */
    public void setExamTypeInfo(LearnTypeInfo learnTypeInfo, int position) {
        mNameTv.setSelected(learnTypeInfo.isSelected());
        mNameTv.setText(learnTypeInfo.getName());
        mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
