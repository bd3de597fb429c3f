/*
 * Shows Exercise records in HistoryHolder rows built from item_history. All holders share the
 * MyItemClickListener from the constructor. Binding passes each record and its index.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.Exercise;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.HistoryHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {

    /**
     * Caller-owned and referenced directly, so the caller's edits show up after a notify call.
     */
    private List<Exercise> list;
    private MyItemClickListener listener;

    public HistoryAdapter(List<Exercise> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        // Only the view and listener are passed here; this holder gets no context from the
        // adapter.
        return new HistoryHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        // The index is valid for the list as it is at bind time.
        holder.setExercise(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Row count comes live from the list, and a null list fails here.
        return list.size();
    }
}
