package com.belriro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.MyHistoryBean;
import com.belriro.gwy.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

/**
 * 估分历史 list (swipe menu for delete); status 2 is a finished estimate, anything else can be continued.
 */
public class GufenHistoryAdapter extends SwipeMenuAdapter<GufenHistoryAdapter.HViewHolder> {

    private List<MyHistoryBean.ExercisesBean> mList;
    private LayoutInflater mInflater;

    public GufenHistoryAdapter(Context mContext, List<MyHistoryBean.ExercisesBean> mList) {
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    private onItemClickListener itemClickListener;

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.history_item_exam, parent, false);
    }

    @Override
    public HViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new HViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final HViewHolder holder, int position) {
        MyHistoryBean.ExercisesBean bean = mList.get(position);
        holder.mTitle.setText(bean.getTitle());
        holder.mSee.setText(bean.getStatus() == 2 ? "查看报告" : "继续答题");
        holder.mDownload.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class HViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mSee;
        TextView mDownload;

        HViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mSee = (TextView) itemView.findViewById(R.id.see);
            mDownload = (TextView) itemView.findViewById(R.id.downloader);
        }
    }
}
