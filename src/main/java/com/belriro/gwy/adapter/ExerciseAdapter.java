/*
 * Feeds ExerciseInfo items into ExerciseHolder rows built from item_zx_exercise. Each holder gets
 * the parent's context and the shared MyItemClickListener at creation. Each bind passes the item
 * with its index.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.ExerciseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ExerciseHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseHolder> {

    /**
     * Caller-owned list, held by reference and never modified here.
     */
    private List<ExerciseInfo> list;
    private MyItemClickListener listener;

    public ExerciseAdapter(List<ExerciseInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ExerciseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zx_exercise, parent, false);
        // The context comes from the parent, and the same listener instance goes to every holder.
        return new ExerciseHolder(view, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ExerciseHolder holder, int position) {
        // The index is the adapter position at bind time; moved rows keep a stale one until
        // rebound.
        holder.setExerciseInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list throws here.
        return list.size();
    }
}
