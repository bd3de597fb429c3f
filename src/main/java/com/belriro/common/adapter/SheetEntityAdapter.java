/*
 * Fills a sectioned answer-sheet grid: each ExerciseChapter is a section whose header may show the
 * chapter name, and each of its timus is a numbered cell. myMode picks the cell styling, answered
 * and marked state for 1 or right and wrong result for 2, while myExercise.mode decides header
 * visibility. Tapping a cell returns the timu position to the caller as an activity result and
 * closes the host, which must be a BaseActivity. Sections have no footers.
 */
package com.belriro.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseChapter;
import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡Adapter
 */
public class SheetEntityAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, DescHolder,
        RecyclerView.ViewHolder> {
    private static final String TAG = "SheetEntityAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private SparseBooleanArray mBooleanMap;
    /**
     * May be null; getSectionCount then reports no sections.
     */
    public ArrayList<ExerciseChapter> chapters;
    /**
     * 1 styles cells by user answer and mark, 2 by result; any other value keeps the unanswered
     * look set first in binding.
     */
    private int myMode;
    /**
     * Read by header binding; the two-argument constructor leaves it null, so setData must run
     * before headers bind.
     */
    private Exercise myExercise;
    private boolean isDone;


    public SheetEntityAdapter(Context context, int mode) {
        mContext = context;
        myMode = mode;
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
    }

    public SheetEntityAdapter(Context context, int mode, ArrayList<ExerciseChapter>
            chapters, Exercise exercise) {
        mContext = context;
        myMode = mode;
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
        myExercise = exercise;
        this.chapters = chapters;
    }

    /**
     * Swaps both references and redraws the whole grid.
     */
    public void setData(ArrayList<ExerciseChapter> chapters, Exercise myExercise) {
        this.myExercise = myExercise;
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return isEmpty(chapters) ? 0 : chapters.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A chapter with null or empty timus becomes a header with no cells.
        int itemCount = 0;
        if (!isEmpty(chapters.get(section).timus)) {
            itemCount = chapters.get(section).timus.size();
        }
        return itemCount;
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
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent,
                                                                      int viewType) {
        return null;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int position) {
        ExerciseChapter chapter = chapters.get(position);
        if (myExercise.mode == 1) {
            holder.titleView.setVisibility(View.GONE);
        } else if (myExercise.mode == 2) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(chapter.name + "");
        }
        Log.e(TAG, "onBindSectionHeaderViewHolder: " + chapter.name);
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected void onBindItemViewHolder(DescHolder holder, int section, int position) {
        try {
            ArrayList<ExerciseTimu> timuList = chapters.get(section).timus;
            if (null == timuList) return;
            ExerciseTimu timu = timuList.get(position);

            holder.descView.setText(timu.getTixu() + "");
            // Resets background and mark icon first because holders are recycled; without it a
            // cell would keep the previous question's look.
            holder.descView.setBackgroundResource(R.drawable.answer_btn_not_answered);
            holder.biaoji.setImageResource(R.mipmap.biaoji_normal);
            holder.biaoji.setVisibility(View.GONE);

            if (myMode == 1) {
                // Any non-empty user answer counts as answered and gets white text on the selected
                // background.
                if (!timu.getUserAnswer().isEmpty()) {
                    holder.descView.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.descView.setBackgroundResource(R.mipmap.xuanzhong);
                } else {
                    holder.descView.setTextColor(Color.parseColor("#000000"));
                }
                holder.biaoji.setImageResource(R.mipmap.biaoji_normal);
                holder.biaoji.setVisibility(View.GONE);
                if (timu.isBiaoji()) {
                    holder.biaoji.setImageResource(R.mipmap.biaoji);
                    holder.biaoji.setVisibility(View.VISIBLE);
                } else {
                    holder.biaoji.setImageResource(R.mipmap.biaoji_normal);
                    holder.biaoji.setVisibility(View.GONE);
                }
            }
            if (myMode == 2) {
                holder.biaoji.setVisibility(View.GONE);
                // Result 1 gets the selected background, 2 the wrong background, anything else
                // stays unanswered with black text.
                if (timu.getResult() == 1) {
                    holder.descView.setBackgroundResource(R.mipmap.xuanzhong);
                    holder.descView.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (timu.getResult() == 2) {
                    holder.descView.setBackgroundResource(R.drawable.answer_btn_wrong);
                    holder.descView.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    holder.descView.setTextColor(Color.parseColor("#000000"));
                }
            }
            // The cast runs at click time, outside the surrounding try, so a context that is not a
            // BaseActivity throws then; otherwise the caller receives RESULT_OK with the position
            // extra.
            holder.descView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    //传数据
                    Bundle b = new Bundle();
                    b.putInt("position", timu.position);

                    Log.e("tm", timu.getPosition() + "");

                    intent.putExtras(b);
                    ((BaseActivity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((BaseActivity) mContext).finish();

                }
            });
        } catch (Exception e) {
            // Binding failures such as an index past the list are logged, and the cell keeps what
            // was set before the failure.
            e.printStackTrace();
        }
    }

    /**
     * True for null or empty, so callers need no separate null check.
     */
    protected static <D> boolean isEmpty(List<D> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Left empty because hasFooterInSection returns false for every section.
     */
    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
