/*
 * Shows InterviewInfo items in InterviewCorrectionHolder rows from item_interview_correction.
 * Every holder shares the MyItemClickListener given at construction. Each bind passes one item and
 * its position. It shares the item type with InterviewAdapter but uses a different layout and
 * holder.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.InterviewInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.InterviewCorrectionHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class InterviewCorrectionAdapter extends RecyclerView.Adapter<InterviewCorrectionHolder> {

    /**
     * Held by reference, so the caller must notify the adapter after editing it.
     */
    private List<InterviewInfo> list;
    private MyItemClickListener listener;

    public InterviewCorrectionAdapter(List<InterviewInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public InterviewCorrectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interview_correction, parent, false);
        // Only the view and listener are given; this holder gets no context from the adapter.
        return new InterviewCorrectionHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull InterviewCorrectionHolder holder, int position) {
        // The position is the index at bind time and goes stale if items move without a rebind.
        holder.setInterviewInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Row count is read live from the list.
        return list.size();
    }
}
