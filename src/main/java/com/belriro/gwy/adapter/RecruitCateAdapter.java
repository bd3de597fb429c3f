package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.RecruitCateInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 招录岗位分类适配器: 分类名即 id, 选中的一项高亮
 */
public class RecruitCateAdapter extends RecyclerView.Adapter<RecruitCateAdapter.CateHolder> {
    private List<RecruitCateInfo> list;
    private MyItemClickListener listener;

    public RecruitCateAdapter(List<RecruitCateInfo> list, MyItemClickListener myItemClickListener) {
        this.list = list;
        listener = myItemClickListener;
    }

    @Override
    public CateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruit_cate, parent, false));
    }

    @Override
    public void onBindViewHolder(CateHolder holder, final int position) {
        RecruitCateInfo info = list.get(position);
        holder.mNameTv.setText(info.getId());
        holder.mNameTv.setSelected(info.isSelected());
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

    static class CateHolder extends RecyclerView.ViewHolder {
        TextView mNameTv;

        CateHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.tv_name);
        }
    }
}
