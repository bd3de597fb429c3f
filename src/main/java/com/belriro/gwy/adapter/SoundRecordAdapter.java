/*
 * Shows InterviewAnswerInfo entries as item_sound_record rows in a RecyclerView. Every holder
 * receives two callbacks at creation: the item click listener and the progress-change listener.
 * Binding supplies the entry and its position. Both listeners are shared by all rows, and the list
 * is read directly from the caller's reference.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.SoundRecordHolder;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.OnProgressChangedListener;

import java.util.List;

public class SoundRecordAdapter extends RecyclerView.Adapter<SoundRecordHolder> {

    private List<InterviewAnswerInfo> list;
    private MyItemClickListener listener;
    private OnProgressChangedListener callBackListener;

    public SoundRecordAdapter(List<InterviewAnswerInfo> list, MyItemClickListener listener, OnProgressChangedListener callBackListener) {
        this.list = list;
        this.callBackListener = callBackListener;
        this.listener = listener;
    }

    @Override
    public SoundRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound_record, parent, false);
        // Both listeners are passed at creation, not at bind time, so a recycled holder keeps the
        // same callbacks.
        return new SoundRecordHolder(view, listener, callBackListener);
    }

    @Override
    public void onBindViewHolder(SoundRecordHolder holder, int position) {
        holder.setInterviewAnswerInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
