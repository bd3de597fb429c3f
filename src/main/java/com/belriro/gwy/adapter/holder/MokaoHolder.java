/*
 * Binds one mock-exam entry into a list row. The constructor looks up the row's views once.
 * setMockInfo fills in the title, sign-up count and time, plus a status button whose text and
 * colour depend on the entry's status code and countdown. Taps on the download icon and on the
 * status button go to the adapter's MyItemClickListener with the row position. The WeChat, Weibo
 * and description areas open dialogs through DialogUtils, and the course button starts
 * MokaoCourseActivity. Because rows are recycled, each bind must reset every view an earlier bind
 * may have changed.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.MockInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.MokaoCourseActivity;
import com.belriro.gwy.linstener.ItemCallBackListener;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.DialogUtils;

/**
 * <p>
 * 每日一练
 */
public class MokaoHolder extends RecyclerView.ViewHolder {

    /**
     * This is the context passed into the constructor, not one taken from itemView. It is used for
     * dialogs and for starting activities from the click handlers.
     */
    private Context context;
    private TextView mTitleTv;
    private TextView mMokaoTimeTv;
    private TextView mCourseBtn;
    private LinearLayout mItemLayout;
    private RelativeLayout mWxLayout;
    private RelativeLayout mWbLayout;
    private Button mStatusBtn;
    private TextView mNumberTv;
    private ImageView mDescIv;
    private ImageView mDownloadIv;
    /**
     * Receives taps from both the download icon and the status button, with the same position, so
     * it has to tell them apart by the view it is given.
     */
    private MyItemClickListener listener;
    /**
     * Receives the row position each time a signed-up entry is bound while its countdown is still
     * above the allowed entry time.
     */
    private ItemCallBackListener callBackListener;


    public MokaoHolder(View itemView, final Context context, MyItemClickListener listener, ItemCallBackListener callBackListener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.callBackListener = callBackListener;
        mTitleTv = itemView.findViewById(R.id.tv_mokao_title);
        mMokaoTimeTv = itemView.findViewById(R.id.tv_mokao_time);
        mCourseBtn = itemView.findViewById(R.id.btn_course);
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mWxLayout = itemView.findViewById(R.id.rl_wx);
        mWbLayout = itemView.findViewById(R.id.rl_wb);
        mStatusBtn = itemView.findViewById(R.id.btn_status);
        mNumberTv = itemView.findViewById(R.id.tv_number);
        mDownloadIv = itemView.findViewById(R.id.iv_mock_download);
        mDescIv = itemView.findViewById(R.id.iv_mock_desc);
    }

    /**
     * Call this on every bind. Each click handler captures this call's mMockInfo and position and
     * replaces the handler set by the previous bind.
     */
    public void setMockInfo(final MockInfo mMockInfo, final int position) {
        mTitleTv.setText(mMockInfo.getTitle());
        mNumberTv.setText(mMockInfo.getExamNum() + "人已报名");
        final String pdf = mMockInfo.getPdfUrl();
        // The download icon shows only for a non-empty URL ending in ".pdf" or ".PDF". A
        // mixed-case ending such as ".Pdf" hides it.
        if (!TextUtils.isEmpty(pdf) && (pdf.endsWith(".pdf") || pdf.endsWith(".PDF"))) {
            mDownloadIv.setVisibility(View.VISIBLE);
        } else {
            mDownloadIv.setVisibility(View.GONE);
        }
        // Set before the switch so that a row last bound with status 4 gets its time back, since
        // status 4 overwrites this text with the score.
        mMokaoTimeTv.setText(mMockInfo.getShowExamTime());
        switch (mMockInfo.getStatus()) {
            case 0:// 状态0，没开启报名
                mStatusBtn.setVisibility(View.VISIBLE);
                mMokaoTimeTv.setText(mMockInfo.getShowExamTime());
                // With a countdown of 601 the user can still sign up. At 600 or less the button
                // turns gray and says the user cannot enter the exam.
                if (mMockInfo.getCountDown() > 600) {
                    mStatusBtn.setText("我要报名");
                    mStatusBtn.setTextColor(0xffffffff);
                    mStatusBtn.setBackgroundResource(R.drawable.common_red_10dp);
                } else {
                    mStatusBtn.setText("您没有报名,无法进入本次考试！");
                    mStatusBtn.setTextColor(0xffffffff);
                    mStatusBtn.setBackgroundResource(R.drawable.common_gray_a_10dp);
                }
                break;
            case 1: // 当前模考已经报了名
                // The countdown has not yet reached the allowed entry time. The gap between the
                // two decides the label.
                if (mMockInfo.getCountDown() > mMockInfo.getAllowExamTime()) {
                    mStatusBtn.setVisibility(View.VISIBLE);
                    mStatusBtn.setTextColor(0xffffffff);
                    mStatusBtn.setBackgroundResource(R.drawable.common_red_10dp);
                    // For example, a countdown of 725 with an allowed time of 600 gives a gap of
                    // 125.
                    long enablePreTime = mMockInfo.getCountDown() - mMockInfo.getAllowExamTime();
                    // A gap of 600 or less is shown as a countdown. DateUtils.formatElapsedTime
                    // reads it as seconds, so 125 shows "02:05"; a larger gap shows sign-up
                    // success.
                    if (enablePreTime <= 600) {
                        mStatusBtn.setText("倒计时:" + DateUtils.formatElapsedTime(enablePreTime));
                    } else {
                        mStatusBtn.setText("报名成功");
                    }
                    // This runs on every bind that takes this branch, not just once.
                    callBackListener.onCallBack(position);
                } else {
                    // The countdown has reached the allowed entry time, so the button offers to
                    // start the exam.
                    mStatusBtn.setTextColor(0xffffffff);
                    mStatusBtn.setText("开始考试");
                    mStatusBtn.setVisibility(View.VISIBLE);
                    mStatusBtn.setBackgroundResource(R.drawable.common_red_10dp);
                }
                break;
            case 2:
                mStatusBtn.setText("考试中");
                mStatusBtn.setTextColor(0xffffffff);
                mStatusBtn.setVisibility(View.VISIBLE);
                mStatusBtn.setBackgroundResource(R.drawable.common_red_10dp);
                break;
            case 3:
                // 考试时间已结束
                mStatusBtn.setText("考试结束");
                // The ended state is the only one that uses black text on the gray background.
                mStatusBtn.setTextColor(0xff000000);
                mStatusBtn.setBackgroundResource(R.drawable.common_gray_a_10dp);
                mStatusBtn.setVisibility(View.VISIBLE);
                break;
            case 4:
                // 查看成绩
                mMokaoTimeTv.setText("您的成绩为:" + mMockInfo.getScore() + " 打败了" + mMockInfo.getOverpercent() + "%的考生!");
                mStatusBtn.setVisibility(View.GONE);
                break;
            case 5:
                // 已交卷
                mStatusBtn.setText("已交卷");
                mStatusBtn.setTextColor(0xffffffff);
                mStatusBtn.setBackgroundResource(R.drawable.common_red_10dp);
                mStatusBtn.setVisibility(View.VISIBLE);
                break;
            case 6:
                mStatusBtn.setText("即将开始");
                mStatusBtn.setTextColor(0xffffffff);
                mStatusBtn.setVisibility(View.VISIBLE);
                mStatusBtn.setBackgroundResource(R.drawable.common_blue_10dp);
                break;
        }
        // Download taps and status-button taps reach the same listener with the same position.
        mDownloadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        mWxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the copy dialog with the entry's WeChat description and WeChat value,
                // tagged "mock".
                DialogUtils.showCopyWxDialog(context, mMockInfo.getWeixin_desc(), "mock", mMockInfo.getWeixin());
            }
        });
        mWbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showTipsDialog(context, mMockInfo.getWeibo());
            }
        });
        mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        mCourseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the course screen with no extras, so it does not depend on which entry is
                // bound.
                context.startActivity(new Intent(context, MokaoCourseActivity.class));
            }
        });
        mDescIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showTipsDialog(context, mMockInfo.getDesc());
            }
        });
    }
}
