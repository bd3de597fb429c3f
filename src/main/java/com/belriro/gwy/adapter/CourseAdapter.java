/*
 * Binds a NewCourseInfo list to a RecyclerView, one item_new_course row per entry, filled by
 * CourseHolder from the item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.CourseHolder;

import java.util.List;

/**
 * 最新课程
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseHolder>{
    private List<NewCourseInfo> list;

    public CourseAdapter(List<NewCourseInfo> list) {
        this.list = list;
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course, parent, false);
        // CourseHolder is built from the view alone, with no Context or click listener from this
        // adapter.
        return new CourseHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int position) {
        holder.setCourseInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The size is read live from the caller's list, so additions show only after the adapter
        // is notified.
        return list.size();
    }
}
