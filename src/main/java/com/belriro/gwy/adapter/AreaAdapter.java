package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.AreaInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 招录已选地区适配器: 点击移除
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaHolder> {
    private List<AreaInfo> list;
    private MyItemClickListener listener;

    public AreaAdapter(List<AreaInfo> list, MyItemClickListener myItemClickListener) {
        this.list = list;
        listener = myItemClickListener;
    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(AreaHolder holder, final int position) {
        AreaInfo info = list.get(position);
        holder.mNameTv.setText(info.getName());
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

    static class AreaHolder extends RecyclerView.ViewHolder {
        TextView mNameTv;

        AreaHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.tv_name);
        }
    }
}
