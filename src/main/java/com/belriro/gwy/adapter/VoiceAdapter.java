/*
 * Binds InterviewAnswerInfo entries to item_voice rows in a RecyclerView. Each holder is built
 * with its view, the parent's context and the shared click listener, and receives its entry and
 * position on every bind. The caller's list is read by reference; an empty list yields no rows.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.VoiceHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 面试语音记录适配器
 */

public class VoiceAdapter extends RecyclerView.Adapter<VoiceHolder> {

    private List<InterviewAnswerInfo> list;
    private MyItemClickListener listener;

    public VoiceAdapter(List<InterviewAnswerInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public VoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice, parent, false);
        return new VoiceHolder(view, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(VoiceHolder holder, int position) {
        holder.setInterviewAnswerInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
