/*
 * Binds ShenlunInfo entries to ZhentiHolder rows inflated from item_shenlun_zhenti. Holders
 * receive the shared MyItemClickListener when created and the entry plus position on every bind.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.ShenlunInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ZhentiHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 申论真题列表适配器
 */

public class ShenlunZhentiAdapter extends RecyclerView.Adapter<ZhentiHolder> {
    private List<ShenlunInfo> list;
    private MyItemClickListener listener;

    public ShenlunZhentiAdapter(List<ShenlunInfo> list, MyItemClickListener myItemClickListener) {
        // The list is kept by reference and must be non-null, since getItemCount reads its size
        // directly.
        this.list = list;
        listener = myItemClickListener;
    }

    @Override
    public ZhentiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenlun_zhenti, parent, false);
        return new ZhentiHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(ZhentiHolder holder, int position) {
        ShenlunInfo shenlunInfo = list.get(position);
        holder.setShenlunInfo(shenlunInfo, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
