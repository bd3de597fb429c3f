/*
 * Holds the views of a question row: the question text, and an answer area with the teacher's
 * avatar and name, the answer text and an answer count. Binding only attaches a click listener to
 * the row layout, so those views show what the layout gives them. A tap reports the view and the
 * bound position to the MyItemClickListener.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.QuestionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class QuestionHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;

    private TextView mQuestionTv;
    private LinearLayout mItemLayout;
    private LinearLayout llAnswerLayout;
    private ImageView mTeacherHeadIv;
    private TextView mTeacherNameTv;
    private TextView mAnswerTv;
    private TextView mAnswerCountTv;

    public QuestionHolder(View itemView,MyItemClickListener listener) {
        super(itemView);

        this.listener = listener;

        mQuestionTv = (TextView) itemView.findViewById(R.id.tv_question);
        mItemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        llAnswerLayout = (LinearLayout) itemView.findViewById(R.id.ll_answer);
        mTeacherHeadIv = (ImageView) itemView.findViewById(R.id.iv_teacher_head);
        mTeacherNameTv = (TextView) itemView.findViewById(R.id.tv_teacher_name);
        mAnswerTv = (TextView) itemView.findViewById(R.id.tv_answer);
        mAnswerCountTv = (TextView) itemView.findViewById(R.id.tv_answer_count);
    }

    public void setQuestionInfo(QuestionInfo info, final int position){

        // The position is captured at bind time, so a tap reports this value until the holder is
        // bound again.
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });

    }
}
