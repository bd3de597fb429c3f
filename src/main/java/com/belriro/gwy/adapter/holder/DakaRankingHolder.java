/*
 * Binds one leaderboard row: a 1-based rank prefix, the user's nickname, and a round avatar loaded
 * through GlideLoadUtils. The row has no click handling. The Context comes from the caller rather
 * than from the item view.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.CircleImageView;

public class DakaRankingHolder extends RecyclerView.ViewHolder {
    private TextView mPositionTv;
    private TextView mNickNameTv;
    private CircleImageView mHeadIv;
    private Context context;

    public DakaRankingHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        mPositionTv = (TextView) itemView.findViewById(R.id.tv_position);
        mNickNameTv = (TextView) itemView.findViewById(R.id.tv_nickName);
        mHeadIv = (CircleImageView) itemView.findViewById(R.id.iv_user_head);
    }

    public void setUserInfo(UserInfo info, int position) {
        // The rank comes from the list position, not from the user data, so it is only right if
        // the list is already sorted. For example, position 2 shows "3.".
        mPositionTv.setText((position + 1) + ".");
        mNickNameTv.setText(info.getNickname());
        // ic_app_logo is passed as the fallback drawable argument for the avatar load.
        GlideLoadUtils.getInstance().glideLoad(context, info.getAvatar(), mHeadIv, R.drawable.ic_app_logo);
    }
}
