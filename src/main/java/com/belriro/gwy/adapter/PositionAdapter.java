/*
 * Binds PositionInfo items to rows inflated from item_position. The click listener is shared by
 * all holders, and each holder receives its item and position on bind.
 */
package com.belriro.gwy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.PositionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.PositionHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class PositionAdapter extends RecyclerView.Adapter<PositionHolder> {

    /**
     * Taken by reference from the caller; its size is the row count, so it must be non-null.
     */
    private List<PositionInfo> list;
    private MyItemClickListener listener;
    /**
     * Stored from the constructor, while holders get their Context only through the inflated view.
     */
    private Context mContext;

    public PositionAdapter(List<PositionInfo> list, Context context, MyItemClickListener listener) {
        this.list = list;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public PositionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_position, parent, false);
        return new PositionHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(PositionHolder holder, int position) {
        // Rebinding a recycled holder replaces its previous item with the one at this position.
        holder.setPositionInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
