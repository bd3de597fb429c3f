/*
 * Shows a list of PhotoInfo items in a RecyclerView. Each row is inflated from item_add_photo and
 * wrapped in a PhotoAddHolder, which gets the parent's context and the shared click listener when
 * it is created. On every bind the holder also gets the item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.PhotoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.PhotoAddHolder;
import com.belriro.gwy.linstener.OnClickListenerUtils;

import java.util.List;

public class AddPhotoAdapter extends RecyclerView.Adapter<PhotoAddHolder> {

    /**
     * Kept by reference, not copied, so the caller's later edits show on screen only after the
     * adapter is notified of them.
     */
    private List<PhotoInfo> list;
    private OnClickListenerUtils.OnItemClickListerner listener;

    public AddPhotoAdapter(List<PhotoInfo> list, OnClickListenerUtils.OnItemClickListerner listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoAddHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // attaching it, because RecyclerView adds rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_photo, parent, false);
        return new PhotoAddHolder(view, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoAddHolder holder, int position) {
        // The position is the adapter position at bind time. It is not refreshed if rows shift
        // without a rebind.
        holder.setPhoto(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list throws here on the first layout pass.
        return list.size();
    }

}
