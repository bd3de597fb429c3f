/*
 * Renders a NewCourseInfo list as item_course_folder rows through CourseFolderHolder, which
 * receives the parent's Context at creation and each item with its position at bind time.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.CourseFolderHolder;

import java.util.List;

/**
 * 课程-目录
 */
public class CourseFolderAdapter extends RecyclerView.Adapter<CourseFolderHolder>{
    /**
     * This is the same list object the caller passed in, and both the item count and the bound
     * data follow it, so changes need a notify call on this adapter.
     */
    private List<NewCourseInfo> list;

    public CourseFolderAdapter(List<NewCourseInfo> list) {
        this.list = list;
    }

    @Override
    public CourseFolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_folder, parent, false);
        return new CourseFolderHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(CourseFolderHolder holder, int position) {
        holder.setCourseInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
