/*
 * Lists ExamAreaInfo regions as item_interview_area rows. InterviewAreaHolder is created with the
 * shared listener and bound per position, and any tap handling lives in the holder because this
 * adapter has none.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.ExamAreaInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.InterviewAreaHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 面试地区
 */
public class InterviewAreaAdapter extends RecyclerView.Adapter<InterviewAreaHolder>{
    /**
     * Kept by reference; after editing it, the caller must notify the adapter, or getItemCount and
     * the bound rows will disagree with the screen.
     */
    private List<ExamAreaInfo> list;
    private MyItemClickListener listener;

    public InterviewAreaAdapter(List<ExamAreaInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public InterviewAreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interview_area, parent, false);
        return new InterviewAreaHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(InterviewAreaHolder holder, int position) {
        holder.setExamAreaInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
