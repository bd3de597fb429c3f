/*
 * Binds TeacherReplyInfo entries to item_teacher_reply rows in a RecyclerView. No click listener
 * is involved. Each holder is created with its view and the parent's context, and receives its
 * entry and position at bind time. The list is held by reference, so the row count follows it.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.TeacherReplyInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.TeacherReplyHolder;

import java.util.List;

public class TeacherReplyAdapter extends RecyclerView.Adapter<TeacherReplyHolder> {

    private List<TeacherReplyInfo> list;

    public TeacherReplyAdapter(List<TeacherReplyInfo> list) {
        this.list = list;
    }

    @Override
    public TeacherReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_reply, parent, false);
        return new TeacherReplyHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(TeacherReplyHolder holder, int position) {
        holder.setTeacherReply(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
