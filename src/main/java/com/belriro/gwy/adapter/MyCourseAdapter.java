/*
 * Fills course rows from item_my_course with one of two entity types, picked per element at bind
 * time. The holder gets a Context at creation and no click listener. Each element is routed to
 * setCourseInfo or setSchoolCourse depending on its runtime class.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.NewCourseInfo;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.MyCourseHolder;

import java.util.List;

public class MyCourseAdapter extends RecyclerView.Adapter<MyCourseHolder> {

    /**
     * Wildcard-typed so one adapter can take either entity list; the element type is checked per
     * row instead of at compile time.
     */
    private List<?> list;

    /** Rows of SchoolCourse (the flat MyCourseActivity) or of NewCourseInfo (MemberActivity, MyCourseFragment). */
    public MyCourseAdapter(List<?> list) {
        this.list = list;
    }

    @Override
    public MyCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_course, parent, false);
        return new MyCourseHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder(MyCourseHolder holder, int position) {
        Object course = list.get(position);
        // Any element that is not a NewCourseInfo is cast to SchoolCourse, so an element of any
        // other type throws ClassCastException on bind.
        if (course instanceof NewCourseInfo) {
            holder.setCourseInfo((NewCourseInfo) course, position);
        } else {
            holder.setSchoolCourse((SchoolCourse) course, position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
