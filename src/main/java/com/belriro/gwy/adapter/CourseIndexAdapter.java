/*
 * Shows CourseTypeInfo categories as item_course_index rows; CourseIndexHolder fills each row and
 * is given the shared listener. RecyclerView asks getItemCount first, then creates and binds only
 * the rows in view.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.CourseTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.CourseIndexHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 课程首页--课程分类
 */
public class CourseIndexAdapter extends RecyclerView.Adapter<CourseIndexHolder>{
    private List<CourseTypeInfo> list;
    /**
     * Passed to every holder, so all rows share this one callback.
     */
    private MyItemClickListener listener;

    public CourseIndexAdapter(List<CourseTypeInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public CourseIndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_index, parent, false);
        return new CourseIndexHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(CourseIndexHolder holder, final int position) {
        holder.setCourseTypeInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
