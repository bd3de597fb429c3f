package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.NewCourseHolder;

import java.util.List;

/**
 * Displays NewCourseInfo items as rows inflated from item_course_new. Holders are created with the
 * parent's Context and no click listener, and each bind passes the item and its position.
 */
public class NewCourseAdapter extends RecyclerView.Adapter<NewCourseHolder> {

    /**
     * Read directly by count and bind calls, so it must be non-null and any change to it needs an
     * adapter notification.
     */
    private List<NewCourseInfo> list;

    public NewCourseAdapter(List<NewCourseInfo> list) {
        this.list = list;
    }

    @Override
    public NewCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_new, parent, false);
        return new NewCourseHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder(NewCourseHolder holder, int position) {
        holder.setCourseInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
