/*
 * Shows UserInfo entries as item_interview_daka_ranking rows, one per user; DakaRankingHolder
 * receives each user together with its position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.DakaRankingHolder;

import java.util.List;

/**
 * 模拟面试--达卡模拟--排行榜
 */
public class DakaRankingAdapter extends RecyclerView.Adapter<DakaRankingHolder> {
    private List<UserInfo> list;

    public DakaRankingAdapter(List<UserInfo> list) {
        this.list = list;
    }

    @Override
    public DakaRankingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interview_daka_ranking, parent, false);
        // Unlike the other holders in these adapters, this one takes the Context first and the
        // view second.
        return new DakaRankingHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(DakaRankingHolder holder, int position) {
        holder.setUserInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list fails here, since the size is read without a check.
        return list.size();
    }
}
