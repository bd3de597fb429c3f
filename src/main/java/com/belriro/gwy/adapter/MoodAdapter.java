/*
 * Binds MoodInfo items to rows inflated from item_mood. Each holder receives the parent's Context
 * and the shared click listener when it is created, then its item and position when bound.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.MoodInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.MoodHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class MoodAdapter extends RecyclerView.Adapter<MoodHolder> {

    /**
     * Stored as given and not copied; it must be non-null, and the caller must notify the adapter
     * after changing it.
     */
    private List<MoodInfo> list;
    private MyItemClickListener listener;

    public MoodAdapter(List<MoodInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public MoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mood, parent, false);
        return new MoodHolder(v, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(MoodHolder holder, int position) {
        // An index outside the list makes list.get throw, so the list size and the change
        // notifications must stay in step.
        holder.setMoodInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
