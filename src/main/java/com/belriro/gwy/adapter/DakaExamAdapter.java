/*
 * Presents IntroduceItemInfo entries as item_interview_daka_exam rows; DakaExamHolder is built
 * with the click listener and later bound to each item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.IntroduceItemInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.DakaExamHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 模拟面试--达卡模拟
 */
public class DakaExamAdapter extends RecyclerView.Adapter<DakaExamHolder> {
    /**
     * This is the caller's list itself, and both getItemCount and onBindViewHolder read it, so it
     * must not shrink between a count and a bind without a notify call.
     */
    private List<IntroduceItemInfo> list;
    private MyItemClickListener listener;

    public DakaExamAdapter(List<IntroduceItemInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public DakaExamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interview_daka_exam, parent, false);
        return new DakaExamHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(DakaExamHolder holder, int position) {
        holder.setIntroduceItemInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
