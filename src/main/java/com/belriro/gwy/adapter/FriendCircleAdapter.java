/*
 * Binds FriendCircleBean posts to FriendCircleHolder rows inflated from item_friend_circle. Each
 * holder receives the parent's context and a shared OnItemCallbackListerner when it is created. On
 * every bind it also receives one post and the post's position.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.FriendCircleBean;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.FriendCircleHolder;
import com.belriro.gwy.linstener.OnClickListenerUtils;

import java.util.List;

public class FriendCircleAdapter extends RecyclerView.Adapter<FriendCircleHolder> {

    /**
     * Kept by reference, so appending posts takes effect once a notify call tells the
     * RecyclerView.
     */
    private List<FriendCircleBean> list;
    /**
     * One callback instance serves every row, so it must work out which row fired from what the
     * holder reports.
     */
    private OnClickListenerUtils.OnItemCallbackListerner listener;

    public FriendCircleAdapter(List<FriendCircleBean> list, OnClickListenerUtils.OnItemCallbackListerner listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FriendCircleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_circle, parent, false);
        // The parent's context is passed along with the listener at creation, not on each bind.
        return new FriendCircleHolder(view, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendCircleHolder holder, int position) {
        // The position is the bind-time index and goes stale if posts shift without a rebind.
        holder.setFriendCircleBean(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list throws here.
        return list.size();
    }
}
