/*
 * Feeds CouponInfo items into CouponHolder rows built from item_coupon. All holders share the
 * listener given to the constructor. Each bind passes one item along with its index.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.CouponInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.CouponHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponHolder> {

    /**
     * Stored by reference. Adding or removing entries needs a notify call before the view reflects
     * it.
     */
    private List<CouponInfo> list;
    private MyItemClickListener listener;

    public CouponAdapter(List<CouponInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CouponHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent for layout params only. attachToRoot stays false because
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponHolder holder, int position) {
        // The index passed here is the bind-time position.
        holder.setCoupon(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The row count is read live from the list on each call.
        return list.size();
    }
}
