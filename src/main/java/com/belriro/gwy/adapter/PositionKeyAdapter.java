/*
 * Shows PositionKeyInfo items as rows inflated from item_position_key. There is no listener, and
 * binding passes only the item, not its position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.PositionKeyInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.PositionKeyHolder;

import java.util.List;

public class PositionKeyAdapter extends RecyclerView.Adapter<PositionKeyHolder> {

    /**
     * Must be non-null because getItemCount reads its size; edits need an adapter notification to
     * appear.
     */
    private List<PositionKeyInfo> list;

    public PositionKeyAdapter(List<PositionKeyInfo> list) {
        this.list = list;
    }

    @Override
    public PositionKeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_position_key, parent, false);
        return new PositionKeyHolder(v);
    }

    @Override
    public void onBindViewHolder(PositionKeyHolder holder, int position) {
        // Unlike the other adapters, the holder gets no position, so it cannot report which row it
        // is.
        holder.setPositionKeyInfo(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
