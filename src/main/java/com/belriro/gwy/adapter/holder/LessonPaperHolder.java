/*
 * Binds one lesson practice-paper row: the title, a fixed listening-mode description, and a status
 * label chosen from the paper's status string. The score appears only for status "2". A tap
 * anywhere on the row is forwarded to the supplied listener with the bound position.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.LessonPaperInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class LessonPaperHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mStatusTv;
    private TextView mScoreTv;

    private LinearLayout mItemLayout;
    private MyItemClickListener listener;

    public LessonPaperHolder(View itemView,Context context,MyItemClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener =listener;
        mTitleTv = itemView.findViewById(R.id.tv_title);
        mDescTv = itemView.findViewById(R.id.tv_desc);
        mStatusTv = itemView.findViewById(R.id.tv_status);
        mScoreTv = itemView.findViewById(R.id.tv_score);

        mItemLayout = itemView.findViewById(R.id.rl_item);
    }

    public void setLessonPaperInfo(LessonPaperInfo mLessonPaperInfo, final int position){

        // The listener is replaced on each bind, so the position it reports is the current one.
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });

        mTitleTv.setText(mLessonPaperInfo.getTitle());
        mDescTv.setText("本题采用听题模式");

        // Statuses "0" and "1" both hide the score: "0" labels the row for entering practice, and
        // "1" marks it as being corrected.
        if ("0".equals(mLessonPaperInfo.getStatus())){
            mScoreTv.setVisibility(View.GONE);
            mStatusTv.setText("进入练习 ");

        }else if ("1".equals(mLessonPaperInfo.getStatus())){
            mScoreTv.setVisibility(View.GONE);
            mStatusTv.setText("批改中 ");

        }else if ("2".equals(mLessonPaperInfo.getStatus())){
            mScoreTv.setVisibility(View.VISIBLE);
            // A score of 85 is shown as "得分 85".
            mScoreTv.setText("得分 "+mLessonPaperInfo.getScore());
            mStatusTv.setText("查看点评 ");
        }
    }
}
