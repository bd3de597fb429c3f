/*
 * Shows plain strings as item_hot_key rows; HotKeyHolder gets each string with its position, plus
 * the shared click listener at creation.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.HotKeyHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 热搜
 */
public class HotKeyAdapter extends RecyclerView.Adapter<HotKeyHolder>{
    /**
     * These are raw text entries with no entity type; a null element is passed to the holder
     * unchanged.
     */
    private List<String> list;
    private MyItemClickListener listener;

    public HotKeyAdapter(List<String> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public HotKeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, while RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_key, parent, false);
        return new HotKeyHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(HotKeyHolder holder, int position) {
        holder.setHotKey(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
