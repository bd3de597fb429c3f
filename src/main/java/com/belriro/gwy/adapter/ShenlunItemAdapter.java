/*
 * Binds IntroduceItemInfo entries to ShenlunItemHolder rows inflated from item_shenlun_introduce.
 * The shared MyItemClickListener goes to each holder at creation, and binding passes the entry and
 * its position to setInterviewItemInfo, which does the filling.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.IntroduceItemInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ShenlunItemHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 申论介绍列表适配器
 */

public class ShenlunItemAdapter extends RecyclerView.Adapter<ShenlunItemHolder> {
    private List<IntroduceItemInfo> list;
    private MyItemClickListener listener;

    public ShenlunItemAdapter(List<IntroduceItemInfo> list, MyItemClickListener myItemClickListener) {
        // The list is kept by reference. Its size is the row count, and each position indexes
        // straight into it.
        this.list = list;
        listener = myItemClickListener;
    }

    @Override
    public ShenlunItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenlun_introduce, parent, false);
        return new ShenlunItemHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(ShenlunItemHolder holder, int position) {
        IntroduceItemInfo introduceItemInfo = list.get(position);
        holder.setInterviewItemInfo(introduceItemInfo, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
