/*
 * Binds a list of ShenlunInfo entries to a RecyclerView, inflating one item_new_shenlun row per
 * entry. Every holder gets the same click listener when it is created, and its entry and position
 * each time it is bound. The caller's list is kept by reference, so changes to it appear only
 * after the caller notifies the adapter.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.ShenlunInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ShenlunHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 申论列表适配器
 */

public class ShenlunAdapter extends RecyclerView.Adapter<ShenlunHolder> {

    private List<ShenlunInfo> list;
    private MyItemClickListener listener;

    public ShenlunAdapter(List<ShenlunInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ShenlunHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_shenlun, parent, false);
        return new ShenlunHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ShenlunHolder holder, int position) {
        // The position is passed along with the entry, so a holder reused for another row is
        // re-bound with both.
        holder.setShenlunInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
