package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.RecruitInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.RecruitHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 招录列表适配器
 */
public class RecruitAdapter extends RecyclerView.Adapter<RecruitHolder> {
    private List<RecruitInfo> list;
    private MyItemClickListener listener;

    public RecruitAdapter(List<RecruitInfo> list, MyItemClickListener myItemClickListener) {
        this.list = list;
        listener = myItemClickListener;
    }

    @Override
    public RecruitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruit, parent, false);
        return new RecruitHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecruitHolder holder, int position) {
        holder.setRecruitInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
