/*
 * Shows one short-video card in a RecyclerView list. It fills the cover image and the poster's
 * avatar through the shared Glide helper, then sets the nickname, view count and title texts from
 * the video item.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.CircleImageView;
import com.belriro.view.RoundAngleImageView;

public class SmallVideoHolder extends RecyclerView.ViewHolder {


    private Context context;
    private RoundAngleImageView mCoverIv;
    private CircleImageView mUserHeadIv;
    private TextView mNickNameTv;
    private TextView mScanNumTv;
    private TextView mTitleTv;


    /**
     * Unlike the other holders here, it takes no click listener, so taps on the card are not
     * forwarded from this class.
     */
    public SmallVideoHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        mCoverIv = itemView.findViewById(R.id.iv_cover);
        mUserHeadIv = itemView.findViewById(R.id.iv_user_head);
        mNickNameTv = itemView.findViewById(R.id.tv_nickName);
        mScanNumTv = itemView.findViewById(R.id.tv_scan_num);
        mTitleTv = itemView.findViewById(R.id.tv_title);

    }


    /**
     * Each image call passes its own placeholder drawable, one for the cover and one for the
     * avatar. The placeholder shows until the load ends, and the second load does not depend on
     * the first.
     */
    public void setVideoInfo(VideoInfo mVideoInfo) {
        GlideLoadUtils.getInstance().glideLoad(context, mVideoInfo.getCover_image(), mCoverIv, R.drawable.gallery_default_image);
        GlideLoadUtils.getInstance().glideLoad(context, mVideoInfo.getCover_avator(), mUserHeadIv, R.drawable.default_avatar);
        mScanNumTv.setText(mVideoInfo.getScan_num());
        mTitleTv.setText(mVideoInfo.getTitle());
        mNickNameTv.setText(mVideoInfo.getNickname());
    }
}
