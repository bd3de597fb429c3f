/*
 * Binds a list of RecruitInfo entries to RecruitCollectionHolder rows inflated from
 * item_collection_recruit. Each holder gets the shared MyItemClickListener when it is created, and
 * its entry plus position when it is bound, so click handling lives in the holder.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.RecruitInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.RecruitCollectionHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 招录收藏列表适配器
 */

public class RecruitCollectionAdapter extends RecyclerView.Adapter<RecruitCollectionHolder> {
    private List<RecruitInfo> list;
    private MyItemClickListener listener;

    public RecruitCollectionAdapter(List<RecruitInfo> list, MyItemClickListener myItemClickListener) {
        // The list is held by reference, so whoever changes it must notify the adapter for the
        // rows to update.
        this.list = list;
        listener = myItemClickListener;
    }

    @Override
    public RecruitCollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_recruit, parent, false);
        return new RecruitCollectionHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecruitCollectionHolder holder, int position) {
        RecruitInfo recruitInfo = list.get(position);
        holder.setRecruitInfo(recruitInfo, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
