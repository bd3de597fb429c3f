/*
 * Feeds a swipe-menu RecyclerView with one row per material, each showing the material's title.
 * The library splits row creation into two steps: onCreateContentView inflates the row layout, and
 * onCompatCreateViewHolder wraps the view it is handed in an AdapterHolder. Row taps go to an
 * optional OnItemClick listener together with the row's position.
 */
package com.belriro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class DownPagerAdapter extends SwipeMenuAdapter<ViewHolder> {

    LayoutInflater mLayoutInflater;
    Context mContext;
    /**
     * The caller's list itself is stored, not a copy; the count and binding read it on each call.
     */
    List<ZhiLiaoBean.MaterialsBean> mList;
    OnItemClick mOnItemClick;

    public DownPagerAdapter(List<ZhiLiaoBean.MaterialsBean> list, Context context) {
        mList = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A new listener is set on every bind and reports the position given at bind time. Only
     * AdapterHolder rows get their text, and appending an empty string turns a null title into the
     * text null.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(viewHolder.itemView,position);
                }
            }
        });
        if (viewHolder instanceof AdapterHolder) {
            AdapterHolder adapterHolder = (AdapterHolder) viewHolder;
            ZhiLiaoBean.MaterialsBean homeBean = mList.get(position);
            adapterHolder.tv.setText(homeBean.getTitle() + "");
        }
    }

    /**
     * The inflated layout must contain a TextView with id tv, which AdapterHolder looks up.
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return mLayoutInflater.inflate(R.layout.activity_down_page_item, parent, false);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new AdapterHolder(realContentView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class AdapterHolder extends ViewHolder {
        TextView tv;

        public AdapterHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
        }

    }

    /**
     * Optional; while none is set, row taps are ignored.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(View view, int pos);
    }

}
