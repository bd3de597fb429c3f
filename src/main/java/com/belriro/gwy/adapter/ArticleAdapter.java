/*
 * Feeds a RecyclerView one article row per ArticleInfo, inflating item_article and letting
 * ArticleHolder fill it. Rows are created once and then rebound as they scroll, so row content is
 * set only in onBindViewHolder.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.ArticleInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.ArticleHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 文章
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleHolder>{
    private List<ArticleInfo> list;
    /**
     * One listener is shared by every row; each holder receives it at creation and gets the row
     * position at bind time.
     */
    private MyItemClickListener listener;

    public ArticleAdapter(List<ArticleInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
        return new ArticleHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ArticleHolder holder, int position) {
        holder.setArticleInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
