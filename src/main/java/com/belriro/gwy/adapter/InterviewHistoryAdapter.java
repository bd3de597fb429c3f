/*
 * Binds InterviewInfo items to InterviewHistoryHolder rows inflated from item_interview_history.
 * Each holder is built from the view and the parent's context only. Each bind passes the item and
 * its position. The constructor takes just the list.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.InterviewInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.InterviewHistoryHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class InterviewHistoryAdapter extends RecyclerView.Adapter<InterviewHistoryHolder> {

    /**
     * Shared with the caller by reference, so edits appear once the adapter is notified.
     */
    private List<InterviewInfo> list;
    private MyItemClickListener listener;

    public InterviewHistoryAdapter(List<InterviewInfo> list) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public InterviewHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interview_history, parent, false);
        // The holder gets the parent's context, which ties it to the hosting screen.
        return new InterviewHistoryHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull InterviewHistoryHolder holder, int position) {
        // The index is the bind-time adapter position.
        holder.setInterviewInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list throws here on layout.
        return list.size();
    }
}
