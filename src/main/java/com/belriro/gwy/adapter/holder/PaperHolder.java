/*
 * Shows one exercise paper in a list and switches its controls by the PaperInfo lock state:
 * locked, ready to start, or finished with a score and a beaten-percentage line. Row taps go to
 * the MyItemClickListener with the bound position. Taps on the percentage line open
 * ExerciseRankingActivity directly through the stored Context, passing the paper id as the
 * "paperId" extra.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.PaperInfo;
import com.belriro.gwy.ExerciseRankingActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class PaperHolder extends RecyclerView.ViewHolder {

    private Context context;
    private MyItemClickListener listener;

    private TextView mTitleTv;
    private TextView mContrastTv;
    private TextView mStartTv;
    private ImageView mLockIv;
    private TextView mScoreTv;
    private LinearLayout mScoreLayout;
    private RelativeLayout mItemLayout;

    public PaperHolder(View itemView,Context context,MyItemClickListener listener) {
        super(itemView);

        this.context = context;
        this.listener = listener;

        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mContrastTv = (TextView) itemView.findViewById(R.id.tv_contrast);
        mStartTv = (TextView) itemView.findViewById(R.id.tv_start);
        mLockIv = (ImageView) itemView.findViewById(R.id.iv_lock);
        mScoreTv = (TextView) itemView.findViewById(R.id.tv_score);
        mScoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_score);
        mItemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
    }

    public void setPaperInfo(final PaperInfo mPaperInfo, final int position){

        // Titles are numbered from one, so position 0 with title "Test" shows "1.Test".
        mTitleTv.setText((position+1) + "." + mPaperInfo.getTitle());

        // The score text is written on every bind but only appears in state 2, where its layout is
        // visible.
        mScoreTv.setText(String.valueOf(mPaperInfo.getScore()));

        // Each case sets all four views because holders are recycled. A value other than 0, 1 or 2
        // matches no case and leaves the visibilities from the previous binding.
        switch (mPaperInfo.getIs_lock()){
            case 0:
                mScoreLayout.setVisibility(View.GONE);
                mStartTv.setVisibility(View.GONE);
                mLockIv.setVisibility(View.VISIBLE);
                mContrastTv.setVisibility(View.GONE);
                break;

            case 1:
                mScoreLayout.setVisibility(View.GONE);
                mStartTv.setVisibility(View.VISIBLE);
                mLockIv.setVisibility(View.GONE);
                mContrastTv.setVisibility(View.GONE);
                break;

            case 2:
                mScoreLayout.setVisibility(View.VISIBLE);
                mStartTv.setVisibility(View.GONE);
                mLockIv.setVisibility(View.GONE);
                mContrastTv.setVisibility(View.VISIBLE);
                // An overpercent of 80 reads "你已打败了80%的同学".
                mContrastTv.setText("你已打败了"+mPaperInfo.getOverpercent()+"%的同学");
                break;
        }

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });

        // The line is GONE outside state 2, so this launch can only be reached for finished
        // papers.
        mContrastTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,ExerciseRankingActivity.class).putExtra("paperId",mPaperInfo.getId()));
            }
        });
    }
}
