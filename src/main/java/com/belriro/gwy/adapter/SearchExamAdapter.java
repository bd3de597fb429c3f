/*
 * Displays SearchExamInfo results as rows inflated from item_timu_search. There is no click
 * listener, and each holder is bound with its item only.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.SearchExamInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.SearchExamHolder;

import java.util.List;

public class SearchExamAdapter extends RecyclerView.Adapter<SearchExamHolder> {

    /**
     * The caller's list itself, not a copy, so new search results must be put into it and then
     * notified to show.
     */
    private List<SearchExamInfo> list;

    public SearchExamAdapter(List<SearchExamInfo> arrayList) {
        this.list = arrayList;
    }

    @Override
    public SearchExamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timu_search, parent, false);
        // This holder's constructor takes the Context first and the view second, the reverse of
        // the other holders in this package.
        return new SearchExamHolder(parent.getContext(), v);
    }

    @Override
    public void onBindViewHolder(SearchExamHolder holder, int position) {
        // No position is passed, so the holder only knows the item it displays.
        holder.setSearchExam(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
