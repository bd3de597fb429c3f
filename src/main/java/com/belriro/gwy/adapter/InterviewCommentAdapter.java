/*
 * Turns UserCommentInfo entries into item_interview_comment rows. InterviewCommentHolder receives
 * the listener when built and each comment with its position when bound, so recycled rows show the
 * item at their current position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.UserCommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.InterviewCommentHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 面试--评论适配器
 */
public class InterviewCommentAdapter extends RecyclerView.Adapter<InterviewCommentHolder>{
    private List<UserCommentInfo> list;
    /**
     * Shared by all rows.
     */
    private MyItemClickListener listener;

    public InterviewCommentAdapter(List<UserCommentInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public InterviewCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interview_comment, parent, false);
        return new InterviewCommentHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(InterviewCommentHolder holder, int position) {
        // list.get throws IndexOutOfBoundsException if the list shrank without a notify call
        // before this bind.
        holder.setCommentInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
