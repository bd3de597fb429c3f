package com.belriro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.GufenHomeBean;
import com.belriro.gwy.EstimateActivity;
import com.belriro.gwy.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

/**
 * 考试估分 list: one row per estimate; tapping a row asks EstimateActivity to open it.
 */
public class GufenAdapter extends SwipeMenuAdapter<GufenAdapter.GViewHolder> {

    private Context mContext;
    private List<GufenHomeBean.GufensBean> mList;
    private LayoutInflater mInflater;

    public GufenAdapter(Context mContext, List<GufenHomeBean.GufensBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.item_gufen, parent, false);
    }

    @Override
    public GViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new GViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(GViewHolder holder, int position) {
        final GufenHomeBean.GufensBean bean = mList.get(position);
        holder.mTitle.setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof EstimateActivity) {
                    ((EstimateActivity) mContext).startEnterGuFen(bean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class GViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mStart;

        GViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mStart = (TextView) itemView.findViewById(R.id.see);
        }
    }
}
