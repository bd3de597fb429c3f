/*
 * Shows FilterInfo items in FilterHolder rows from item_filter. All holders share one
 * MyItemClickListener, given at construction. Binding hands each holder the item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.FilterInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.FilterHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterHolder> {

    /**
     * Held by reference, so the caller must notify the adapter after editing it.
     */
    private List<FilterInfo> list;
    private MyItemClickListener listener;

    public FilterAdapter(List<FilterInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        // The row is inflated with parent's layout params but left unattached for RecyclerView to
        // add.
        return new FilterHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        // The position passed here is valid only until the list changes.
        holder.setFilterInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list fails on layout.
        return list.size();
    }
}
