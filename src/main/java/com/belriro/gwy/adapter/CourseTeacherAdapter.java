/*
 * Binds UserInfo entries to CourseTeacherHolder rows from item_course_teacher. The holders receive
 * the parent's context but no click listener. On bind each holder gets just the user, with no
 * position.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.CourseTeacherHolder;

import java.util.List;

public class CourseTeacherAdapter extends RecyclerView.Adapter<CourseTeacherHolder> {

    /**
     * Held by reference; the adapter never modifies it.
     */
    private List<UserInfo> list;

    public CourseTeacherAdapter(List<UserInfo> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public CourseTeacherHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_teacher, parent, false);
        // The context comes from the parent view, so it is the hosting screen's context.
        return new CourseTeacherHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull CourseTeacherHolder holder, int position) {
        // Only the item is passed, so the holder has no row index of its own from this adapter.
        holder.setUserInfo(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list fails here.
        return list.size();
    }
}
