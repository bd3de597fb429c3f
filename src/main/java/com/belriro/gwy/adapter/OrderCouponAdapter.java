/*
 * Shows CouponInfo items in a RecyclerView using rows inflated from item_coupon. Every holder
 * shares the constructor's click listener, and each bind passes the coupon with its position.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.CouponInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.OrderCouponHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class OrderCouponAdapter extends RecyclerView.Adapter<OrderCouponHolder> {

    /**
     * Not copied, so the coupon rows follow whatever the caller puts in this list once the adapter
     * is notified; it must be non-null.
     */
    private List<CouponInfo> list;
    private MyItemClickListener listener;

    public OrderCouponAdapter(List<CouponInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public OrderCouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon, parent, false);
        // The holder receives only the view and the listener, with no Context.
        return new OrderCouponHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(OrderCouponHolder holder, int position) {
        holder.setCoupon(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
