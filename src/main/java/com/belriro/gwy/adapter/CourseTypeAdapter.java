/*
 * Lists CourseTypeInfo categories as item_course_type rows, each bound by CourseTypeHolder with
 * the item, its position and the shared click listener. The adapter holds no state beyond the
 * caller's list and that listener.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.CourseTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.CourseTypeHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 课程分类
 */
public class CourseTypeAdapter extends RecyclerView.Adapter<CourseTypeHolder> {
    private List<CourseTypeInfo> list;
    private MyItemClickListener listener;

    public CourseTypeAdapter(List<CourseTypeInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public CourseTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without attaching lets RecyclerView add and recycle the row; the parent is
        // given only so layout params match it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_type, parent, false);
        return new CourseTypeHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(CourseTypeHolder holder, int position) {
        holder.setCourseTypeInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
