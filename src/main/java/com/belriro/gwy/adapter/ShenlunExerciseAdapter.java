/*
 * Lists ShenlunExerciseInfo entries in a RecyclerView using item_shenlun_exercise rows. Each
 * holder is built with the row view, the parent's context and the shared click listener, then
 * receives its entry and position on every bind. The adapter reads the caller's list directly; an
 * empty list shows no rows.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.ShenlunExerciseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ShenlunExerciseHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 申论历年真题适配器
 */

public class ShenlunExerciseAdapter extends RecyclerView.Adapter<ShenlunExerciseHolder> {

    private List<ShenlunExerciseInfo> list;
    private MyItemClickListener listener;

    public ShenlunExerciseAdapter(List<ShenlunExerciseInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ShenlunExerciseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenlun_exercise, parent, false);
        // The context comes from the parent RecyclerView, so the holder works with the hosting
        // screen's context.
        return new ShenlunExerciseHolder(view, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(ShenlunExerciseHolder holder, int position) {
        holder.setShenlunExerciseInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
