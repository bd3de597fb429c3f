/*
 * Shows FilterInfo entries as item_year_filter rows in a RecyclerView using FilterHolder. The one
 * click listener passed in goes to every holder at creation. Each bind passes the entry and its
 * position. The list is kept by reference, so the row count tracks the caller's list.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.FilterInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.FilterHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 历年真题分类适配器
 */

public class YearFilterAdapter extends RecyclerView.Adapter<FilterHolder> {

    private List<FilterInfo> list;
    private MyItemClickListener listener;
    public YearFilterAdapter(List<FilterInfo>list, MyItemClickListener listener){
        this.list = list;
        this.listener = listener;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year_filter, parent, false);
        return new FilterHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.setFilterInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
