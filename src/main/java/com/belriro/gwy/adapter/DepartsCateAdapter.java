/*
 * Shows DepartsCateInfo items in DepartsCateHolder rows from item_departs_cate. Each holder gets
 * the parent's context and the shared MyOnCallBackListener when it is built. Each bind passes the
 * item and its position.
 */
package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.DepartsCateInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.DepartsCateHolder;
import com.belriro.gwy.linstener.MyOnCallBackListener;

import java.util.List;

public class DepartsCateAdapter extends RecyclerView.Adapter<DepartsCateHolder> {

    /**
     * Same instance the caller owns. Edits reach the screen after a notify call.
     */
    private List<DepartsCateInfo> list;
    private MyOnCallBackListener listener;

    public DepartsCateAdapter(List<DepartsCateInfo> list, MyOnCallBackListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DepartsCateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_departs_cate, parent, false);
        // The parent's context is passed alongside the callback so the holder can use resources or
        // start UI work.
        return new DepartsCateHolder(view, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartsCateHolder holder, int position) {
        // The position is the bind-time index and goes stale if items move without a rebind.
        holder.setDepartsCateInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list throws on the first layout pass.
        return list.size();
    }
}
