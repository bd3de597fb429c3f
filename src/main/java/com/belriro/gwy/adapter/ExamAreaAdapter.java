/*
 * Renders ExamAreaInfo entries in ExamAreaHolder rows built from item_exam_area. One
 * MyItemClickListener is shared by all holders. Each bind gives the holder its item and index.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.ExamAreaInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ExamAreaHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class ExamAreaAdapter extends RecyclerView.Adapter<ExamAreaHolder> {

    /**
     * Referenced, not copied, so the list's current size is what getItemCount reports.
     */
    private List<ExamAreaInfo> list;
    private MyItemClickListener listener;

    public ExamAreaAdapter(List<ExamAreaInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ExamAreaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_area, parent, false);
        // Holders are recycled across positions, so the listener is set once here rather than on
        // each bind.
        return new ExamAreaHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamAreaHolder holder, int position) {
        // The index must be valid for the current list; a removal without a notify call can make
        // it out of range.
        holder.setExamAreaInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list fails here.
        return list.size();
    }
}
