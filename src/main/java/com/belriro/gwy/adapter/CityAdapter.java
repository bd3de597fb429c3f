/*
 * Binds CityInfo items to CityHolder rows inflated from item_position_city. One
 * MyItemClickListener instance is handed to every holder at creation. Each bind then passes the
 * item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.CityInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.CityHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityHolder> {

    /**
     * Same list object the caller passed in, so size and contents follow the caller's changes once
     * the adapter is notified.
     */
    private List<CityInfo> list;
    private MyItemClickListener listener;

    public CityAdapter(List<CityInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_position_city, parent, false);
        // Every holder shares the one listener, so it must handle clicks from any row.
        return new CityHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull CityHolder holder, int position) {
        // An out-of-range position throws, which happens if the list shrinks without a notify
        // call.
        holder.setCityInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
