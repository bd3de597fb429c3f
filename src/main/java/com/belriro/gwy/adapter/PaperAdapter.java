/*
 * Binds PaperInfo items to rows inflated from item_paper. Holders are built with the parent's
 * Context and the shared click listener, then get their item and position each time they are
 * bound.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.PaperInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.PaperHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class PaperAdapter extends RecyclerView.Adapter<PaperHolder> {

    /**
     * Used as-is for both the count and the binding, so it must be non-null and change
     * notifications must match its edits.
     */
    private List<PaperInfo> list;
    private MyItemClickListener listener;

    public PaperAdapter(List<PaperInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public PaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_paper, parent, false);
        // The same listener instance goes to every holder, created once per recycled view rather
        // than once per item.
        return new PaperHolder(v, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(PaperHolder holder, int position) {
        holder.setPaperInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
