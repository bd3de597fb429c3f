/*
 * Shows IntroduceItemInfo entries as item_interview_introduce rows through InterviewItemHolder,
 * which gets the click listener once at creation and the item and position on every bind. It uses
 * the same entity type as DakaExamAdapter but a different layout and holder.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.IntroduceItemInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.InterviewItemHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 模拟面试--项目
 */
public class InterviewItemAdapter extends RecyclerView.Adapter<InterviewItemHolder>{
    private List<IntroduceItemInfo> list;
    private MyItemClickListener listener;

    public InterviewItemAdapter(List<IntroduceItemInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public InterviewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interview_introduce, parent, false);
        return new InterviewItemHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(InterviewItemHolder holder, int position) {
        // Rebinding must replace all row content, since a recycled view still shows its previous
        // item until this call.
        holder.setInterviewItemInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
