/*
 * Lists MockReportInfo entries as item_mokao_history rows; MokaoHistoryHolder gets the parent's
 * Context at creation and each report at bind time.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.MockReportInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.MokaoHistoryHolder;

import java.util.List;

/**
 * 历史模考
 */
public class MokaoHistoryAdapter  extends RecyclerView.Adapter<MokaoHistoryHolder> {
    private List<MockReportInfo> list;

    public MokaoHistoryAdapter(List<MockReportInfo> list) {
        this.list = list;
    }

    @Override
    public MokaoHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mokao_history, parent, false);
        return new MokaoHistoryHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(MokaoHistoryHolder holder, int position) {
        // No position or listener is passed, so row binding depends only on the report itself.
        holder.setMockInfo(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly; a null list throws here.
        return list.size();
    }
}
