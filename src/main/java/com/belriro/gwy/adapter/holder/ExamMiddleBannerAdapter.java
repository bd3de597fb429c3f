/*
 * Adapter for a horizontal strip of banner images. It inflates item_exam_middle_banner for each
 * entry and passes the tab id and click listener on to every holder. The holder uses the tab id to
 * choose its sizing. getItemCount reads the list directly, so the list must not be null.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.BannerInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class ExamMiddleBannerAdapter extends RecyclerView.Adapter<ExamMiddleBannerHolder> {
    private List<BannerInfo> list;
    private MyItemClickListener listener;
    private String tabId;

    public ExamMiddleBannerAdapter(List<BannerInfo> list,String tabId, MyItemClickListener listener) {
        this.list = list;
        this.tabId = tabId;
        this.listener = listener;
    }

    @Override
    public ExamMiddleBannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_middle_banner, parent, false);
        // The parent's context is passed on so the holder can measure the screen and load images
        // without going through the item view.
        return new ExamMiddleBannerHolder(view, parent.getContext(),tabId, listener);
    }

    @Override
    public void onBindViewHolder(ExamMiddleBannerHolder holder, int position) {
        // Binding is index-based: changes to the list must be followed by a notify call, or
        // positions and counts go out of step.
        holder.setBanner(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
