/*
 * Binds InterviewInfo items to InterviewHolder rows inflated from item_interview. Each holder is
 * built from the view and the parent's context, with no click listener. Each bind gives it the
 * item and its index.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.InterviewInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.InterviewHolder;

import java.util.List;

public class InterviewAdapter extends RecyclerView.Adapter<InterviewHolder> {

    /**
     * Kept by reference and never modified here.
     */
    private List<InterviewInfo> list;

    public InterviewAdapter(List<InterviewInfo> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public InterviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interview, parent, false);
        // The context comes from the parent, so it belongs to the hosting screen.
        return new InterviewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull InterviewHolder holder, int position) {
        // The index passed is the bind-time position.
        holder.setInterviewInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list fails here.
        return list.size();
    }
}
