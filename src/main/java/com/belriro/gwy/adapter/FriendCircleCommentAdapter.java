/*
 * Shows CommentInfo entries in FriendCircleCommentHolder rows. The row layout is picked once per
 * adapter from the type given to the constructor. Each holder gets the parent's context, and on
 * bind the comment and its index.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.CommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.FriendCircleCommentHolder;

import java.util.List;

public class FriendCircleCommentAdapter extends RecyclerView.Adapter<FriendCircleCommentHolder> {

    private List<CommentInfo> list;
    /**
     * Stays 0 when the one-argument constructor is used. Only the value 1 selects
     * item_tiezi_comment.
     */
    private int type;

    public FriendCircleCommentAdapter(List<CommentInfo> list, int type) {
        this.list = list;
        this.type = type;
    }

    /**
     * With no type given, rows use item_friend_comment.
     */
    public FriendCircleCommentAdapter(List<CommentInfo> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public FriendCircleCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // The choice depends on the adapter-wide type and ignores viewType, so every row in one
        // adapter shares a layout. For example, type 2 falls to the else branch like type 0.
        if (type == 1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tiezi_comment, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_comment, parent, false);
        }
        // The same holder class wraps either layout, so both layouts must provide the views the
        // holder looks up.
        return new FriendCircleCommentHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull FriendCircleCommentHolder holder, int position) {
        // The position is the bind-time index.
        holder.setCommentInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Row count is the comment list's size, and a null list fails here.
        return list.size();
    }
}
