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
 * 做题记录 of the history tabs (MyHistoryFragment): one row per record with its title and state
 * (未做题 / 没做完 / 已做完); a tap is handed to the listener with the row's position. The list is
 * the caller's, so its changes show after notifyDataSetChanged.
 */
public class HistoryAdapter extends SwipeMenuAdapter<HistoryAdapter.ViewHolder> {

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<MyHistoryBean.ExercisesBean> list;
    private onItemClickListener listener;

    public HistoryAdapter(Context context, List<MyHistoryBean.ExercisesBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MyHistoryBean.ExercisesBean bean = list.get(position);
        holder.mTitleTv.setText(bean.getTitle());
        holder.mTimeTv.setText(bean.getStatus() == 2 ? "已做完" : bean.getStatus() == 1 ? "没做完" : "未做题");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mTimeTv;

        ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
            mTimeTv = (TextView) itemView.findViewById(R.id.tv_time);
            itemView.findViewById(R.id.tv_timuNum).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_correctNum).setVisibility(View.GONE);
        }
    }
}
