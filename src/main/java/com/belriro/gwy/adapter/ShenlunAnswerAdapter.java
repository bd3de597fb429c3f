/*
 * Shows AnswerInfo entries in a RecyclerView, one item_shenlun_answer row each. The one click
 * listener given to the constructor is handed to every holder at creation. Binding passes the
 * holder its entry and adapter position. The list is held by reference, so the item count always
 * follows the caller's list.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.AnswerInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ShenlunAnswerHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class ShenlunAnswerAdapter extends RecyclerView.Adapter<ShenlunAnswerHolder> {

    private List<AnswerInfo> list;
    private MyItemClickListener listener;

    public ShenlunAnswerAdapter(List<AnswerInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ShenlunAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenlun_answer, parent, false);
        return new ShenlunAnswerHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ShenlunAnswerHolder holder, int position) {
        holder.setAnswerInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
