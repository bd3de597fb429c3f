/*
 * Shows PrivilegeInfo entries as item_member_privilege rows; MemberPrivilegeHolder is built with
 * the parent's Context and bound to each item.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.PrivilegeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.MemberPrivilegeHolder;

import java.util.List;

/**
 * 会员特权
 */
public class MemberPrivilegeAdapter extends RecyclerView.Adapter<MemberPrivilegeHolder>{
    private List<PrivilegeInfo> list;

    public MemberPrivilegeAdapter(List<PrivilegeInfo> list) {
        this.list = list;
    }

    @Override
    public MemberPrivilegeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_privilege, parent, false);
        return new MemberPrivilegeHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(MemberPrivilegeHolder holder, int position) {
        // Only the item is passed, with no position, and no click listener exists in this adapter.
        holder.setPrivilegeInfo(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns zero for an empty list; a null list throws here.
        return list.size();
    }
}
