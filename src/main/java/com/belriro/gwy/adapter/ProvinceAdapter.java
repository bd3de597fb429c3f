/*
 * Lists ProvincesInfo items with rows inflated from item_province. Every holder shares the click
 * listener given to the constructor, and each bind passes the item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.ProvincesInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ProvinceHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceHolder> {

    /**
     * Held by reference; the number of rows always equals this list's current size, and it must
     * not be null.
     */
    private List<ProvincesInfo> list;
    private MyItemClickListener listener;

    public ProvinceAdapter(List<ProvincesInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ProvinceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_province, parent, false);
        // No Context is passed; the holder only gets the view and listener.
        return new ProvinceHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ProvinceHolder holder, int position) {
        holder.setProvincesInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
