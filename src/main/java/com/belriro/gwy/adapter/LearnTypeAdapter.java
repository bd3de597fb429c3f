/*
 * Shows LearnTypeInfo items in a RecyclerView, one row per list element, each inflated from
 * item_learning_type. The constructor's click listener goes to every holder that is created, and
 * binding passes each holder its item and position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.LearnTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.LearnTypeHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class LearnTypeAdapter extends RecyclerView.Adapter<LearnTypeHolder> {

    /**
     * Stored by reference, so changes the caller makes to this list show up here once the adapter
     * is notified; it must not be null, because getItemCount reads its size.
     */
    private List<LearnTypeInfo> list;
    private MyItemClickListener listener;

    public LearnTypeAdapter(List<LearnTypeInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public LearnTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_learning_type, parent, false);
        // One listener instance is shared by all holders instead of one per row.
        return new LearnTypeHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(LearnTypeHolder holder, int position) {
        // The position is the adapter position at bind time and is passed on together with the
        // item.
        holder.setLearnInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
