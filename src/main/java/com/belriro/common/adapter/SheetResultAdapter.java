/*
 * Fills a sectioned result grid whose sections come from myExercise.chapters and whose cells index
 * one flat list of ExerciseSheet entries. Each chapter's totalNum sets its cell count, and a
 * cell's flat index is the sum of earlier chapters' totalNum plus its position. Cells are colored
 * by result, and a tap hands the flat index to ExerciseResultActivity.gotoResultPosition.
 */
package com.belriro.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseChapter;
import com.belriro.entity.ExerciseSheet;
import com.belriro.gwy.ExerciseResultActivity;
import com.belriro.gwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡Adapter
 */
public class SheetResultAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, DescHolder, RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    private SparseBooleanArray mBooleanMap;
    /**
     * Flat list in chapter order; it needs at least the sum of all totalNum values, or the extra
     * cells fail to bind.
     */
    public ArrayList<ExerciseSheet> sheets;

    /**
     * Null until setData, which keeps the section count at 0.
     */
    private Exercise myExercise;


    public SheetResultAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
    }


    /**
     * exercise and its chapters must be non-null, since the log dereferences them before anything
     * is stored.
     */
    public void setData(ArrayList<ExerciseSheet> sheets, Exercise exercise) {
        Log.v("10001", exercise.chapters.toString());
        myExercise = exercise;
        this.sheets = sheets;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return myExercise == null ? 0 : myExercise.chapters.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Counts come from totalNum, not from the size of sheets.
        return myExercise.chapters.get(section).totalNum;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_sheet_title, parent, false);
        return new HeaderHolder(v);
    }

    @Override
    protected DescHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_sheet_desc, parent, false);
        return new DescHolder(v);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int position) {
        ExerciseChapter chapter = myExercise.chapters.get(position);
        if (myExercise.mode == 1) {
            holder.titleView.setVisibility(View.GONE);
        } else if (myExercise.mode == 2) {
            holder.titleView.setText(chapter.name);
        }
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected void onBindItemViewHolder(DescHolder holder, int section, int position) {
        try {
            // Example: chapters with totalNum 5 and 3, section 1 position 2 gives offset 5 and
            // lastIndex 7, the eighth sheet.
            int offset = 0;
            for (int i = 0; i < section; ++i) {
                offset += myExercise.chapters.get(i).totalNum;
            }
            final int lastIndex = offset + position;
            ExerciseSheet sheet = sheets.get(lastIndex);
            holder.descView.setText(sheet.getTixu() + "");
            // Default background set first so a recycled cell loses an earlier result color.
            holder.descView.setBackgroundResource(R.drawable.answer_btn_not_answered);
            if (sheet.getResult() == 1) {
                holder.descView.setBackgroundResource(R.drawable.answer_btn_right);
                holder.descView.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (sheet.getResult() == 2) {
                holder.descView.setBackgroundResource(R.drawable.answer_btn_wrong);
                holder.descView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.descView.setTextColor(Color.parseColor("#000000"));
            }
            // The mark icon is always hidden in the result view.
            holder.biaoji.setVisibility(View.GONE);
            // The cast happens at click time, outside the try, so the context must be an
            // ExerciseResultActivity.
            holder.descView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ExerciseResultActivity) mContext).gotoResultPosition(lastIndex);
                }
            });
        } catch (Exception e) {
            // An index past sheets lands here; the cell keeps whatever was set before the failure.
            e.printStackTrace();
        }
    }

    protected static <D> boolean isEmpty(List<D> list) {
        return list == null || list.isEmpty();
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }
}
