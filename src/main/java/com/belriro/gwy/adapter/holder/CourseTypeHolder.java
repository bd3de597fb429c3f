/*
 * Binds one course category chip in a selectable list. It shows the category name and its selected
 * state, and forwards taps on the whole row to the listener with the row's position.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.CourseTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class CourseTypeHolder extends RecyclerView.ViewHolder {
    private TextView mTypeTv;
    private RelativeLayout mItemLayout;
    private MyItemClickListener listener;

    public CourseTypeHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        mTypeTv = (TextView) itemView.findViewById(R.id.tv_type);
    }

    public void setCourseTypeInfo(CourseTypeInfo info, int position) {
        // The selected flag is set again on every bind because holders are recycled. If this line
        // were dropped, a reused row would keep the highlight of whatever item it showed before.
        mTypeTv.setSelected(info.isSelected());
        mTypeTv.setText(info.getName());
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
