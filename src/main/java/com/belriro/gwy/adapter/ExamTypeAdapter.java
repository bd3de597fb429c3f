/*
 * Binds LearnTypeInfo items to ExamTypeHolder rows inflated from item_exam_type. Every holder
 * shares the listener given to the constructor. Each bind passes one item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.LearnTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ExamTypeHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class ExamTypeAdapter extends RecyclerView.Adapter<ExamTypeHolder> {

    /**
     * Stored as given, so later changes by the caller show after the adapter is notified.
     */
    private List<LearnTypeInfo> list;
    private MyItemClickListener listener;

    public ExamTypeAdapter(List<LearnTypeInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ExamTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_type, parent, false);
        // RecyclerView reuses holders across rows, so the listener is attached once at creation.
        return new ExamTypeHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamTypeHolder holder, int position) {
        // The position is the bind-time adapter index, which the holder gets together with the
        // item.
        holder.setExamTypeInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Item count is read live from the list, so it tracks inserts and removals.
        return list.size();
    }
}
