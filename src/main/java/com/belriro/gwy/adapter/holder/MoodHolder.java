/*
 * Holds the views of one mood post: the avatar, user name, folding content text, nine-image grid,
 * and praise and comment counters. Binding attaches only a click handler on the content text,
 * which starts the interview simulation screen.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.MoodInfo;
import com.belriro.gwy.InterviewSimulationActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.view.CircleImageView;
import com.belriro.view.FolderTextView;
import com.belriro.view.NineGridView;

/**
 * 心情
 */
public class MoodHolder extends RecyclerView.ViewHolder {

    private LinearLayout mItemLayout;
    private CircleImageView mUserHeadIv;
    private TextView mUserNameTv;
    private FolderTextView mContentTv;
    private NineGridView mNineGridView;
    private TextView mPraiseTv;
    private TextView mCommentTv;

    private MyItemClickListener listener;
    /**
     * Used to start activities from the content click handler.
     */
    private Context mContext;

    public MoodHolder(View itemView,Context mContext, MyItemClickListener listener) {
        super(itemView);
        this.listener =listener;
        this.mContext = mContext;
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mUserHeadIv = itemView.findViewById(R.id.iv_user_pic);
        mUserNameTv = itemView.findViewById(R.id.tv_userName);
        mContentTv = itemView.findViewById(R.id.tv_content);
        mNineGridView = itemView.findViewById(R.id.nine_grid_view);
        mPraiseTv = itemView.findViewById(R.id.tv_praise);
        mCommentTv = itemView.findViewById(R.id.tv_comment);

    }

    public void setMoodInfo(MoodInfo mMoodInfo, final int position){

        // Set again on each bind, so a recycled row always holds a current handler.
        mContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent carries no extras, unlike the ID and INDEX that the interview list
                // passes to the same screen.
                mContext.startActivity(new Intent(mContext, InterviewSimulationActivity.class));
            }
        });

    }
}
