/*
 * Binds MemberPriceInfo options to item_member_price rows; MemberPriceHolder gets the shared
 * listener at creation and each option with its position at bind. The adapter keeps no selection
 * state of its own.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.MemberPriceInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.MemberPriceHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 会员价格
 */
public class MemberPriceAdapter extends RecyclerView.Adapter<MemberPriceHolder> {
    /**
     * This is the caller's list, read live by getItemCount and onBindViewHolder, so change it only
     * together with a notify call.
     */
    private List<MemberPriceInfo> list;
    private MyItemClickListener listener;

    public MemberPriceAdapter(List<MemberPriceInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public MemberPriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_price, parent, false);
        return new MemberPriceHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(MemberPriceHolder holder, int position) {
        holder.setMemberPriceInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
