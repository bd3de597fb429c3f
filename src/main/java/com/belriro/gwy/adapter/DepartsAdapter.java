/*
 * Binds DepartsInfo items to DepartsHolder rows inflated from item_departs. One
 * MyOnCallBackListener is shared by every holder, and it is set once at creation time. Binding
 * passes only the item, without its position.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.DepartsInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.DepartsHolder;
import com.belriro.gwy.linstener.MyOnCallBackListener;

import java.util.List;

public class DepartsAdapter extends RecyclerView.Adapter<DepartsHolder> {

    /**
     * Kept by reference, so entries changed by the caller appear on the next bind of their rows.
     */
    private List<DepartsInfo> list;
    private MyOnCallBackListener listener;

    public DepartsAdapter(List<DepartsInfo> list, MyOnCallBackListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DepartsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_departs, parent, false);
        // The listener is fixed per holder when it is created, so swapping listeners later would
        // need a new adapter.
        return new DepartsHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartsHolder holder, int position) {
        // No position is passed, unlike most adapters here.
        holder.setDepartsInfo(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the list.
        return list.size();
    }
}
