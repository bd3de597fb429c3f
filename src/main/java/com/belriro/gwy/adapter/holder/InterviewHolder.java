/*
 * Binds one mock-interview question row. The item's unlock flag and status strings decide which of
 * the lock icon, start label, score area and detail link are visible, and the same fields decide
 * where taps go. setInterviewInfo must run on every bind, because it both sets the views and
 * replaces each click listener with one that captures the current item and position. A tap either
 * shows a toast, opens the simulation screen with the item ID and list index, opens the result
 * screen with the exercise ID, or opens the end screen with a scaled countdown.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.chat.utils.ToastUtil;
import com.belriro.entity.InterviewInfo;
import com.belriro.gwy.InterviewEndActivity;
import com.belriro.gwy.InterviewResultActivity;
import com.belriro.gwy.InterviewSimulationActivity;
import com.belriro.gwy.R;

/**
 * 模拟面试
 */
public class InterviewHolder extends RecyclerView.ViewHolder {

    /**
     * Used to resolve colors, show toasts and start activities from the click handlers.
     */
    private Context context;
    private ImageView mLockIv;
    private TextView mTitleTv;
    private TextView mScoreTv;
    private TextView mStartTv;
    private LinearLayout mScoreLayout;
    private TextView mDetailTv;
    private TextView mTypeTv;
    private RelativeLayout mItemLayout;

    public InterviewHolder(View itemView,Context context) {
        super(itemView);
        this.context =context;
        mLockIv = itemView.findViewById(R.id.iv_lock);
        mTitleTv = itemView.findViewById(R.id.tv_title);
        mScoreTv = itemView.findViewById(R.id.tv_score);
        mStartTv = itemView.findViewById(R.id.tv_start);
        mScoreLayout = itemView.findViewById(R.id.ll_score);
        mDetailTv = itemView.findViewById(R.id.tv_detail);
        mTypeTv = itemView.findViewById(R.id.tv_type);
        mItemLayout = itemView.findViewById(R.id.rl_item);
    }

    public void setInterviewInfo(final  InterviewInfo mInterviewInfo, final int position){

        // The shown number is one-based: position 0 with title "A" yields "1.A".
        mTitleTv.setText((position+1)+"."+mInterviewInfo.getTitle());
        mTypeTv.setText("本题采用听题模式");

        // The literal is on the left of each comparison, so a null unlock flag or status does not
        // throw. A null unlock flag counts as unlocked, and a null status falls through to the
        // scored branch.
        if ("0".equals(mInterviewInfo.getUnlock())){
            mStartTv.setVisibility(View.GONE);
            mScoreLayout.setVisibility(View.GONE);
            mDetailTv.setVisibility(View.GONE);
            mLockIv.setVisibility(View.VISIBLE);
        }else {
            if ("0".equals(mInterviewInfo.getStatus())){
                mLockIv.setVisibility(View.GONE);
                // INVISIBLE, unlike the GONE used when locked, keeps the score area's space in the
                // row while it is hidden.
                mScoreLayout.setVisibility(View.INVISIBLE);
                mDetailTv.setVisibility(View.GONE);
                mStartTv.setVisibility(View.VISIBLE);
                mStartTv.setText("开始模拟");
                mStartTv.setTextColor(ContextCompat.getColor(context,R.color.blackA));
            }else if ("1".equals(mInterviewInfo.getStatus())){
                mLockIv.setVisibility(View.GONE);
                mStartTv.setVisibility(View.VISIBLE);
                mScoreLayout.setVisibility(View.INVISIBLE);
                mDetailTv.setVisibility(View.GONE);
                mStartTv.setText("等待批改");
                mStartTv.setTextColor(ContextCompat.getColor(context,R.color.redA));
            }else {
                mLockIv.setVisibility(View.GONE);
                mStartTv.setVisibility(View.GONE);
                mScoreLayout.setVisibility(View.VISIBLE);
                mDetailTv.setVisibility(View.VISIBLE);
                mScoreTv.setText(mInterviewInfo.getScore());
            }
        }

        // Listeners are set on every bind, so a recycled row never acts on the item it showed
        // before.
        mLockIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast(context,"请按顺序答题");
            }
        });

        mStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A status of "1" makes the start label inert, so from here only status "0"
                // reaches the simulation screen.
                if ("1".equals(mInterviewInfo.getStatus())){
                    return;
                }
                context.startActivity(new Intent(context,InterviewSimulationActivity.class).putExtra("ID",mInterviewInfo.getId()).putExtra("INDEX",position));
            }
        });

        mDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result screen is keyed by the exercise ID, not by the item ID that the
                // simulation screen receives.
                context.startActivity(new Intent(context,InterviewResultActivity.class).putExtra("ID",mInterviewInfo.getExerciseId()).putExtra("INDEX",position));
            }
        });

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A locked row ignores taps on the row itself; the lock icon's toast is the only
                // feedback.
                if ("0".equals(mInterviewInfo.getUnlock())){
                    return;
                }

                if ("0".equals(mInterviewInfo.getStatus())){
                    context.startActivity(new Intent(context,InterviewSimulationActivity.class).putExtra("ID",mInterviewInfo.getId()).putExtra("INDEX",position));
                }else if ("1".equals(mInterviewInfo.getStatus())){
                    // The countdown is multiplied by 1000 before it is passed, so a value of 90 is
                    // sent as 90000.
                    context.startActivity(new Intent(context, InterviewEndActivity.class).putExtra("CD",mInterviewInfo.getCd()*1000));
                }else {
                    context.startActivity(new Intent(context,InterviewResultActivity.class).putExtra("ID",mInterviewInfo.getExerciseId()).putExtra("INDEX",position));
                }
            }
        });
    }
}
