/*
 * Binds News items to DialogGoodsHolder rows inflated from item_dialog_goods. Each holder gets the
 * parent's context and the shared MyItemClickListener when it is created. Each bind passes one
 * item with its position.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.News;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.DialogGoodsHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<DialogGoodsHolder> {

    /**
     * Held by reference; changes by the caller need a notify call to appear on screen.
     */
    private List<News> list;
    private MyItemClickListener listener;

    public GoodsListAdapter(List<News> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DialogGoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_goods, parent, false);
        // This holder's constructor takes the context first and the view second, the reverse of
        // the other holders here.
        return new DialogGoodsHolder(parent.getContext(), view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull DialogGoodsHolder holder, int position) {
        // The position is the bind-time index given with each item.
        holder.setNews(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list throws here.
        return list.size();
    }
}
