/*
 * Binds one interview submission to a correction list row, showing its time, title, author
 * nickname and a pair of status icons. Only the edit icon is clickable, and it reports the bound
 * position to the listener.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.InterviewInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class InterviewCorrectionHolder extends RecyclerView.ViewHolder {
    private ImageView mStatusIv;
    private ImageView mEditIv;
    private TextView mTitleTv;
    private TextView mTimeTv;
    private TextView mUserNameTv;
    private MyItemClickListener listener;

    public InterviewCorrectionHolder(View itemView, MyItemClickListener mListener) {
        super(itemView);
        this.listener = mListener;
        mStatusIv = (ImageView) itemView.findViewById(R.id.iv_status);
        mEditIv = (ImageView) itemView.findViewById(R.id.iv_edit);
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mUserNameTv = (TextView) itemView.findViewById(R.id.tv_userName);
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_time);

    }

    /**
     * With no user info the nickname is cleared.
     */
    public void setInterviewInfo(InterviewInfo mInterviewInfo, final int position) {
        mTimeTv.setText(mInterviewInfo.getCreateTimeFmt());
        mTitleTv.setText(mInterviewInfo.getTitle());
        UserInfo userInfo=mInterviewInfo.getUserInfo();
        if (userInfo!=null){
            mUserNameTv.setText(userInfo.getNickname());
        } else {
            mUserNameTv.setText("");
        }

        // Status is compared as a string. "0" selects the green circle and edit icon, and any
        // other value, null included, selects the red circle and detail icon. Calling equals on
        // the literal means a null status does not throw.
        if ("0".equals(mInterviewInfo.getStatus())) {
            mStatusIv.setImageResource(R.drawable.ic_green_circle);
            mEditIv.setImageResource(R.drawable.ic_green_edit);
        } else {
            mStatusIv.setImageResource(R.drawable.ic_red_circle);
            mEditIv.setImageResource(R.drawable.ic_interview_detail);
        }
        // The handler is on the edit icon alone, so taps elsewhere on the row are not reported.
        mEditIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }
}
