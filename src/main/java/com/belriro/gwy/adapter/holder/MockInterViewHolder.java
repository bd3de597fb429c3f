/*
 * Binds one mock-interview exam row. It switches on the item's exam status, not its plain status,
 * to pick the description, the status label and the score visibility, and it uses the same
 * registration countdown arithmetic as the mock-exam row. For exam status 4, the plain status then
 * separates a graded result, which shows the score and a prompt to view comments, from one still
 * being marked. A tap on the row goes to the supplied listener with the bound position, while a
 * tap on the description opens the ranking screen for the item's ID when the exam status is 4.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.MockInfo;
import com.belriro.gwy.ExerciseRankingActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.StringUtils;

/**
 * 模拟考试
 */
public class MockInterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Needed to start the ranking screen from the description's click handler.
     */
    private Context context;
    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mStatusTv;

    private RelativeLayout mItemLayout;
    private MyItemClickListener listener;
    private LinearLayout mScoreLayout;
    private TextView mScoreTv;

    public MockInterViewHolder(View itemView, Context context, MyItemClickListener listener) {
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

    public void setMockInfo(final MockInfo mMockInfo, final int position) {
        mTitleTv.setText(mMockInfo.getTitle());

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        // Read once and captured by the description listener, so its click test uses the value
        // from this bind.
        final int status = mMockInfo.getExam_status();

        mDescTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exam status 4 launches the ranking screen, passing the item ID as
                // "paperId". This holds whether or not the plain status says the result is graded.
                if (status == 4) {
                    context.startActivity(new Intent(context, ExerciseRankingActivity.class).putExtra("paperId", mMockInfo.getId()));
                }
            }
        });


        // Every case sets the visibility of both the score area and the status label, so a
        // recycled row does not keep the previous item's layout. A value outside 0 to 6 matches no
        // case.
        switch (status) {
            case 0:
                mScoreLayout.setVisibility(View.GONE);
                mDescTv.setText(mMockInfo.getShowExamTime());
                mStatusTv.setText("报名");
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setBackgroundResource(R.drawable.common_red_45dp);
                break;
            case 1:
                // With a countdown of 3600 and an allowance of 600, the difference 3000 is
                // multiplied by 1000L into the long 3000000 before formatting. At or below the
                // allowance, the row offers to start instead.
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
                // A positive countdown shows the start label; zero or below shows, on a gray
                // label, how many people are taking the exam now.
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
                // With plain status 2, the score is shown and the label hidden. Any other plain
                // status shows the being-corrected label along with the participant count.
                if (mMockInfo.getStatus() == 2) {
                    mDescTv.setText("点击查看点评");
                    mScoreLayout.setVisibility(View.VISIBLE);
                    mScoreTv.setText(mMockInfo.getScore());
                    mStatusTv.setVisibility(View.GONE);
                } else {
                    //还没批改完
                    mDescTv.setText("有" + mMockInfo.getExamNum() + "人参加考试,等待公布成绩");
                    mStatusTv.setText("批改中");
                    mStatusTv.setBackgroundResource(R.drawable.common_gray_a_45dp);
                    mStatusTv.setVisibility(View.VISIBLE);
                    mScoreLayout.setVisibility(View.GONE);
                }
                break;
            case 5:
                // The exam is submitted but not yet scored. The text matches the ungraded branch
                // of case 4, but the label says the paper has been handed in.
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
                mStatusTv.setBackgroundResource(R.drawable.common_blue_45dp);
                break;
        }
    }

}
