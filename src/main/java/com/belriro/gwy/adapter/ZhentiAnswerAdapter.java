/*
 * Binds ExerciseTimu entries to ZhentiAnswerHolder rows inflated from item_zhenti_answer. Every
 * holder shares one ZhentiAnswerClickListener, passed at creation, and each bind hands the holder
 * its entry and position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ZhentiAnswerHolder;
import com.belriro.gwy.linstener.ZhentiAnswerClickListener;

import java.util.List;

/**
 * 真题答案列表适配器
 */

public class ZhentiAnswerAdapter extends RecyclerView.Adapter<ZhentiAnswerHolder> {
    private List<ExerciseTimu> list;
    private ZhentiAnswerClickListener listener;

    public ZhentiAnswerAdapter(List<ExerciseTimu> list, ZhentiAnswerClickListener zhentiAnswerClickListener) {
        // The list is kept by reference. The same listener instance goes to every holder this
        // adapter creates.
        this.list = list;
        listener = zhentiAnswerClickListener;
    }

    @Override
    public ZhentiAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhenti_answer, parent, false);
        return new ZhentiAnswerHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(ZhentiAnswerHolder holder, int position) {
        ExerciseTimu timu = list.get(position);
        holder.setExerciseTimu(timu, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
