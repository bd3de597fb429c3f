/*
 * Shows a list of UserCommentInfo as item_comment rows; CommentHolder fills each row and is handed
 * the listener given here. Row views are inflated only when RecyclerView has none to recycle, then
 * rebound per position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.UserCommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.CommentHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 评论
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentHolder>{
    private List<UserCommentInfo> list;
    private MyItemClickListener listener;

    public CommentAdapter(List<UserCommentInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new CommentHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        holder.setCommentInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
