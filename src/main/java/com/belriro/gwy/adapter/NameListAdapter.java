package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 一行一个名字 (tv_name) 的列表, 点击一行交给 listener; AreaAdapter 与 RecruitCateAdapter 共用
 */
public abstract class NameListAdapter<T> extends RecyclerView.Adapter<NameListAdapter.NameHolder> {
    private List<T> list;
    private MyItemClickListener listener;
    private final int layoutId;

    NameListAdapter(List<T> list, MyItemClickListener myItemClickListener, int layoutId) {
        this.list = list;
        listener = myItemClickListener;
        this.layoutId = layoutId;
    }

    /** Shows one item in its row's name view. */
    abstract void bindName(TextView nameTv, T info);

    @Override
    public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(NameHolder holder, final int position) {
        bindName(holder.mNameTv, list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class NameHolder extends RecyclerView.ViewHolder {
        TextView mNameTv;

        NameHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.tv_name);
        }
    }
}
