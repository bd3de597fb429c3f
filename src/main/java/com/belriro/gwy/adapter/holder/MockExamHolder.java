/*
 * Binds one mock-exam row by switching on the exam's integer status, which picks the description
 * text, the status label with its text and background, and whether the score area shows. For a
 * registered exam, the remaining time is the item's countdown minus its allowed exam time,
 * formatted by StringUtils. Every tap on the row goes to the supplied listener with the bound
 * position; the holder starts no screens itself.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.MockInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.StringUtils;

/**
 * 模拟考试
 */
public class MockExamHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mStatusTv;

    private RelativeLayout mItemLayout;
    private MyItemClickListener listener;
    private LinearLayout mScoreLayout;
    private TextView mScoreTv;

    public MockExamHolder(View itemView, Context context, MyItemClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        mTitleTv = itemView.findViewById(R.id.tv_title);
        mDescTv = itemView.findViewById(R.id.tv_desc);
        mStatusTv = itemView.findViewById(R.id.tv_status);

        mItemLayout = itemView.findViewById(R.id.rl_item);
        mScoreLayout = itemView.findViewById(R.id.ll_score);
        mScoreTv = itemView.findViewById(R.id.tv_score);

    }

    public void setMockInfo(MockInfo mMockInfo, final int position) {
        mTitleTv.setText(mMockInfo.getTitle());

        // This is set before the switch and on every bind, so the row stays clickable whatever the
        // status.
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
        // Every case sets the visibility of both the score area and the status label, so a
        // recycled row does not keep the previous item's layout. Case 4 hides the label without
        // changing its text, and a status outside 0 to 6 matches no case.
        switch (mMockInfo.getStatus()) {
            case 0:
                mScoreLayout.setVisibility(View.GONE);
                mDescTv.setText(mMockInfo.getShowExamTime());
                mStatusTv.setText("报名");
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setBackgroundResource(R.drawable.common_red_45dp);
                break;
            case 1:
                // For a registered exam, the difference is shown while the countdown exceeds the
                // allowed exam time. With a countdown of 3600 and an allowance of 600, 3000 is
                // multiplied by 1000L and the long result 3000000 is formatted. At or below the
                // allowance, the label offers to start the exam instead.
                if (mMockInfo.getCountDown() > mMockInfo.getAllowExamTime()) {
                    mScoreLayout.setVisibility(View.GONE);
                    mStatusTv.setText("报名成功");
                    mStatusTv.setVisibility(View.VISIBLE);
                    mDescTv.setText("倒计时:" + StringUtils.long2DateString((mMockInfo.getCountDown() - mMockInfo.getAllowExamTime()) * 1000L));
                    mStatusTv.setBackgroundResource(R.drawable.common_red_45dp);
                } else {
                    mScoreLayout.setVisibility(View.GONE);
                    mStatusTv.setText("开始考试");
                    mStatusTv.setVisibility(View.VISIBLE);
                    mDescTv.setText("考试时间已达");
                    mStatusTv.setBackgroundResource(R.drawable.common_red_45dp);
                }
                break;
            case 2:
                // A positive countdown shows the start label; zero or below shows the exam in
                // progress on a gray label, with the number of examinees.
                if (mMockInfo.getCountDown() > 0) {
                    mScoreLayout.setVisibility(View.GONE);
                    mStatusTv.setText("开始考试");
                    mStatusTv.setVisibility(View.VISIBLE);
                    mDescTv.setText("考试时间已到");
                    mStatusTv.setBackgroundResource(R.drawable.common_red_45dp);
                } else {
                    mScoreLayout.setVisibility(View.GONE);
                    mStatusTv.setText("考试中");
                    mDescTv.setText("有" + mMockInfo.getExamNum() + "人正在考试");
                    mStatusTv.setVisibility(View.VISIBLE);
                    mStatusTv.setBackgroundResource(R.drawable.common_gray_a_45dp);
                }
                break;
            case 3:
                mScoreLayout.setVisibility(View.GONE);
                mDescTv.setText("有" + mMockInfo.getExamNum() + "人参加考试");
                mStatusTv.setText("考试结束");
                mStatusTv.setBackgroundResource(R.drawable.common_gray_a_45dp);
                mStatusTv.setVisibility(View.VISIBLE);
                break;
            case 4:
                // The percentage is inserted as returned, so 80 gives a sentence saying the user
                // beat 80% of candidates.
                mDescTv.setText("恭喜，您已经打败了" + mMockInfo.getOverpercent() + "%的考生!");
                mScoreLayout.setVisibility(View.VISIBLE);
                mScoreTv.setText(mMockInfo.getScore());
                mStatusTv.setVisibility(View.GONE);
                break;
            case 5:
                mDescTv.setText("有" + mMockInfo.getExamNum() + "人参加考试,等待公布成绩");
                mStatusTv.setText("已交卷");
                mStatusTv.setBackgroundResource(R.drawable.common_gray_a_45dp);
                mStatusTv.setVisibility(View.VISIBLE);
                mScoreLayout.setVisibility(View.GONE);
                break;
            case 6:
                mScoreLayout.setVisibility(View.GONE);
                mDescTv.setText(mMockInfo.getShowExamTime());
                mStatusTv.setText("即将开始");
                mStatusTv.setVisibility(View.VISIBLE);
                // In this switch, status 6 is the only one that uses the blue background.
                mStatusTv.setBackgroundResource(R.drawable.common_blue_45dp);
                break;
        }
    }

}
