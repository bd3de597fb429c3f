/*
 * Displays UserCommentInfo entries in item_generalize_comment rows; GeneralizeCommentHolder fills
 * each one and is handed the listener supplied here. Holders are created only when none can be
 * recycled, and they are rebound with the current item and position as the list scrolls.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.UserCommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.GeneralizeCommentHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 评论
 */
public class GeneralizeCommentAdapter extends RecyclerView.Adapter<GeneralizeCommentHolder>{
    private List<UserCommentInfo> list;
    /**
     * One instance serves every row and is fixed at construction.
     */
    private MyItemClickListener listener;

    public GeneralizeCommentAdapter(List<UserCommentInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public GeneralizeCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_generalize_comment, parent, false);
        return new GeneralizeCommentHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(GeneralizeCommentHolder holder, int position) {
        holder.setCommentInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
