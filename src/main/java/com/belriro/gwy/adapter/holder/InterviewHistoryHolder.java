/*
 * Binds one interview record to a history row. A status of "0" shows a waiting label and hides the
 * score and detail link, while any other status shows the score and the link. Both the detail link
 * and the whole row open InterviewResultActivity, passing the record id under the extra key "ID".
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.InterviewInfo;
import com.belriro.gwy.InterviewResultActivity;
import com.belriro.gwy.R;

public class InterviewHistoryHolder extends RecyclerView.ViewHolder {

    private TextView mTitleTv;
    private TextView mTimeTv;
    private TextView mScoreTv;
    private TextView mStatusTv;
    private TextView mDetailTv;
    private RelativeLayout mItemLayout;
    private Context context;
    private LinearLayout mScoreLayout;

    public InterviewHistoryHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        mTitleTv = itemView.findViewById(R.id.tv_title);
        mScoreTv = itemView.findViewById(R.id.tv_score);
        mStatusTv = itemView.findViewById(R.id.tv_status);
        mScoreLayout = itemView.findViewById(R.id.ll_score);
        mDetailTv = itemView.findViewById(R.id.tv_detail);
        mTimeTv = itemView.findViewById(R.id.tv_time);
        mItemLayout = itemView.findViewById(R.id.rl_item);
    }

    public void setInterviewInfo(InterviewInfo mInterviewInfo, int position) {
        mTitleTv.setText(mInterviewInfo.getTitle());
        mTimeTv.setText(mInterviewInfo.getCreateTimeFmt());
        if ("0".equals(mInterviewInfo.getStatus())) {
            mStatusTv.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the score area's space, so the row layout stays the same while the
            // status label is shown. The detail link is removed with GONE.
            mScoreLayout.setVisibility(View.INVISIBLE);
            mDetailTv.setVisibility(View.GONE);
            mStatusTv.setText("等待批改");
            // The text color is set only here, because the status label is hidden in the other
            // branch.
            mStatusTv.setTextColor(ContextCompat.getColor(context, R.color.redA));


        } else {
            mStatusTv.setVisibility(View.GONE);
            mScoreLayout.setVisibility(View.VISIBLE);
            mDetailTv.setVisibility(View.VISIBLE);
            mScoreTv.setText(mInterviewInfo.getScore());
        }

        // The record is captured by both click handlers and is replaced on the next bind.
        mDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, InterviewResultActivity.class).putExtra("ID", mInterviewInfo.getId()));
            }
        });
        // While the status is "0" the detail link is gone, but a tap on the row still opens the
        // result screen.
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, InterviewResultActivity.class).putExtra("ID", mInterviewInfo.getId()));
            }
        });
    }
}
