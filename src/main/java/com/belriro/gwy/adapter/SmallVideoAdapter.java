/*
 * Displays VideoInfo entries in a RecyclerView with item_small_video rows. Each holder is created
 * with the parent's context and its view. Binding hands over only the entry, not the position. The
 * caller's list is used by reference, so the item count is its current size.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.SmallVideoHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class SmallVideoAdapter extends RecyclerView.Adapter<SmallVideoHolder> {

    private List<VideoInfo> list;
    private MyItemClickListener listener;

    public SmallVideoAdapter(List<VideoInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public SmallVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_video, parent, false);
        return new SmallVideoHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(SmallVideoHolder holder, int position) {
        holder.setVideoInfo(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
