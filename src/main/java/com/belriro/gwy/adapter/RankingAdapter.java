/*
 * Binds RankingInfo items to rows inflated from item_ranking. Holders are constructed with the
 * view and the parent's Context, and each bind passes the item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.RankingInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.RankingHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingHolder> {

    /**
     * Must be non-null; its size is reported as the item count on every layout pass.
     */
    private List<RankingInfo> list;
    private MyItemClickListener listener;

    public RankingAdapter(List<RankingInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RankingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ranking, parent, false);
        // The holder receives only a Context besides the view, while the listener stays in this
        // adapter.
        return new RankingHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder(RankingHolder holder, int position) {
        holder.setRankingInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
