/*
 * Shows QuestionInfo items in a RecyclerView with rows inflated from item_question. The
 * constructor's listener is shared by every holder, and each bind hands over the question and its
 * position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.QuestionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.QuestionHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionHolder> {

    /**
     * Kept as the caller's own list, so adding or removing questions there needs a matching notify
     * call before the RecyclerView sees it.
     */
    private List<QuestionInfo> list;
    private MyItemClickListener listener;

    public QuestionAdapter(List<QuestionInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question, parent, false);
        return new QuestionHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        // The adapter position is passed with the item on every rebind of a recycled holder.
        holder.setQuestionInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
