/*
 * Lists NewCourseInfo entries for a lecturer, one item_author_course row each, with
 * AuthorCourseHolder filling the row from the item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.AuthorCourseHolder;

import java.util.List;

/**
 * 讲师课程
 */
public class AuthorCourseAdapter extends RecyclerView.Adapter<AuthorCourseHolder>{
    /**
     * Kept by reference, so the caller must notify the adapter after changing it.
     */
    private List<NewCourseInfo> list;

    public AuthorCourseAdapter(List<NewCourseInfo> list) {
        this.list = list;
    }

    @Override
    public AuthorCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_author_course, parent, false);
        // The holder receives the parent's Context instead of a click listener; this adapter
        // passes no click callback to its rows.
        return new AuthorCourseHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(AuthorCourseHolder holder, int position) {
        holder.setSchoolCourse(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor fails here with a NullPointerException.
        return list.size();
    }
}
