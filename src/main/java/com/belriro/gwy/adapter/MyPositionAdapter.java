package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.PositionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.PositionHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 我的职位列表适配器 (行与职位列表相同)
 */
public class MyPositionAdapter extends RecyclerView.Adapter<PositionHolder> {
    private List<PositionInfo> list;
    private MyItemClickListener listener;

    public MyPositionAdapter(List<PositionInfo> list, MyItemClickListener myItemClickListener) {
        this.list = list;
        listener = myItemClickListener;
    }

    @Override
    public PositionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_position, parent, false);
        return new PositionHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(PositionHolder holder, int position) {
        holder.setPositionInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
