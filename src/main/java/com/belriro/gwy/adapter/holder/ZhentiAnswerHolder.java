/*
 * Binds one answer-sheet row of a RecyclerView: a 1-based question number and four choice buttons
 * A to D. setExerciseTimu reads the item's stored user answer, a string "0" to "3", and highlights
 * the matching button through updateAnswer, which restyles all four TextViews kept in viewList.
 * Clicks on each choice's layout go to the shared ZhentiAnswerClickListener with the row position
 * and the choice index as a string. The holder does not change the highlight on click, so the
 * owner has to update the item and rebind the row.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.common.util.LogUtils;
import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.ZhentiAnswerClickListener;

import java.util.ArrayList;
import java.util.List;

public class ZhentiAnswerHolder extends RecyclerView.ViewHolder {
    private TextView mPositionTv,mChoseATv, mChoseBTv, mChoseCTv, mChoseDTv;
    private LinearLayout mChoseALayout, mChoseBLayout, mChoseCLayout, mChoseDLayout;
    private Context context;
    /**
     * Choice TextViews in A, B, C, D order; the list index equals the answer index that
     * updateAnswer compares against, so the order they are added in at construction must stay as
     * it is.
     */
    private List<TextView> viewList=new ArrayList<>();
    private ZhentiAnswerClickListener listener;
    public ZhentiAnswerHolder(View view,ZhentiAnswerClickListener listener) {
        super(view);
        context = view.getContext();
        this.listener = listener;
        mPositionTv = (TextView) view.findViewById(R.id.tv_position);
        mChoseATv = (TextView) view.findViewById(R.id.tv_chose_a);
        mChoseBTv = (TextView) view.findViewById(R.id.tv_chose_b);
        mChoseCTv = (TextView) view.findViewById(R.id.tv_chose_c);
        mChoseDTv = (TextView) view.findViewById(R.id.tv_chose_d);
        mChoseALayout = (LinearLayout) view.findViewById(R.id.ll_chose_a);
        mChoseBLayout = (LinearLayout) view.findViewById(R.id.ll_chose_b);
        mChoseCLayout = (LinearLayout) view.findViewById(R.id.ll_chose_c);
        mChoseDLayout = (LinearLayout) view.findViewById(R.id.ll_chose_d);
        viewList.add(mChoseATv);viewList.add(mChoseBTv);viewList.add(mChoseCTv);viewList.add(mChoseDTv);
    }

    /**
     * Runs on every bind; because holders are recycled, both the highlight and the four click
     * listeners are reset each time, so they reflect this position rather than one bound earlier.
     */
    public void setExerciseTimu(ExerciseTimu mExerciseTimu, final int position) {
           mPositionTv.setText(String.valueOf(position+1));

        LogUtils.LOGE("TAG","mExerciseTimu.getAnswer() =="+mExerciseTimu.getTitle());

        // Any value other than "0" to "3" falls to updateAnswer(-1), which leaves all four buttons
        // unselected, as for a question that has not been answered.
        switch (mExerciseTimu.getUserAnswer()){
            case "0":updateAnswer(0);break;
            case "1":updateAnswer(1);break;
            case "2":updateAnswer(2);break;
            case "3":updateAnswer(3);break;
            default: updateAnswer(-1);break;
        }
        mChoseALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    listener.onItemClick(position, "0");
            }
        });
        mChoseBLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position, "1");
            }
        });
        mChoseCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position, "2");
            }
        });
        mChoseDLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position, "3");
            }
        });
    }

    /**
     * Exactly one button gets the selected background and white text when positionl is 0 to 3; any
     * other value, including -1, leaves all four in the normal style.
     */
    private void updateAnswer(int positionl) {
        for (int i = 0; i < viewList.size(); i++) {
            if (positionl == i) {
                viewList.get(i).setBackgroundResource(R.drawable.chose_btn_sel_bg);
                viewList.get(i).setTextColor(ContextCompat.getColor(context,R.color.white));
            } else {
                viewList.get(i).setBackgroundResource(R.drawable.chose_btn_nor_bg);
                viewList.get(i).setTextColor(ContextCompat.getColor(context,R.color.blackB));
            }
        }
    }



}
