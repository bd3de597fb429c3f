/*
 * Binds one course category row: it shows the category name, fills a nested vertical list with
 * that category's courses, and reports taps on the "more" view to the shared listener with the
 * row's adapter position.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.CourseTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.CourseAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.view.FullyLinearLayoutManager;

public class CourseIndexHolder extends RecyclerView.ViewHolder {
    public TextView mTypeTv;
    private TextView mMoreTv;
    private RecyclerView mRecyclerView;
    private MyItemClickListener listener;

    public CourseIndexHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mTypeTv = (TextView) itemView.findViewById(R.id.tv_type);
        mMoreTv = (TextView) itemView.findViewById(R.id.tv_more);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_course);
        // The layout manager is attached once, when the holder is created, and stays in place when
        // the holder is recycled; each bind only swaps the adapter.
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(itemView.getContext()));
    }

    public void setCourseTypeInfo(CourseTypeInfo info, int position) {
        // A fresh CourseAdapter is built on every bind, so a recycled holder never keeps the
        // previous category's course list.
        mRecyclerView.setAdapter(new CourseAdapter(info.getCourseInfoList()));
        mTypeTv.setText(info.getName());
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
