package com.belriro.gwy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.SubjectInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 科目选择列表：每行显示科目标题与参与人数，点击行回调其位置。
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectHolder> {

    private final List<SubjectInfo> list;
    private final MyItemClickListener listener;

    public SubjectAdapter(List<SubjectInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SubjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubjectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectHolder holder, final int position) {
        SubjectInfo info = list.get(position);
        holder.titleTv.setText(info.getTitle());
        holder.numTv.setText(info.getPostNum() + "人参与");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class SubjectHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView numTv;

        SubjectHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            numTv = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
