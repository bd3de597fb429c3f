/*
 * Binds LessonPaperInfo items to rows inflated from item_home_work in a RecyclerView. Each holder
 * gets the parent's Context and the shared click listener when it is created, then its item and
 * position on every bind.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.LessonPaperInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.LessonPaperHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class LessonPaperAdapter extends RecyclerView.Adapter<LessonPaperHolder> {

    /**
     * Kept by reference and never copied, so the row count always follows the caller's list; it
     * must be non-null.
     */
    private List<LessonPaperInfo> list;
    private MyItemClickListener listener;

    public LessonPaperAdapter(List<LessonPaperInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public LessonPaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_work, parent, false);
        // The Context comes from the RecyclerView parent, so the holder uses the same context the
        // view was inflated with.
        return new LessonPaperHolder(v, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(LessonPaperHolder holder, int position) {
        holder.setLessonPaperInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
