package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.MatchInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.MyPositionMatchHolder;

import java.util.List;

/**
 * 我的职位匹配度表格适配器
 */
public class MyPositionMatchAdapter extends RecyclerView.Adapter<MyPositionMatchHolder> {
    private List<MatchInfo> list;

    public MyPositionMatchAdapter(List<MatchInfo> list) {
        this.list = list;
    }

    @Override
    public MyPositionMatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_position_match, parent, false);
        return new MyPositionMatchHolder(view);
    }

    @Override
    public void onBindViewHolder(MyPositionMatchHolder holder, int position) {
        holder.setMatchInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
