/*
 * Feeds InformationInfo items into InformationHolder rows from item_information. One
 * MyItemClickListener is shared by every holder, set once when each is created. Each bind passes
 * the item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.InformationInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.InformationHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class InformationAdapter extends RecyclerView.Adapter<InformationHolder> {

    /**
     * Stored by reference, not copied, so the caller and the adapter see the same entries.
     */
    private List<InformationInfo> list;
    private MyItemClickListener listener;

    public InformationAdapter(List<InformationInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public InformationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_information, parent, false);
        // Holders are reused across rows, so the listener is attached once here rather than on
        // each bind.
        return new InformationHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull InformationHolder holder, int position) {
        // The position is the bind-time adapter index and is refreshed only when the row is
        // rebound.
        holder.setInformationInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list throws on the first layout pass.
        return list.size();
    }
}
