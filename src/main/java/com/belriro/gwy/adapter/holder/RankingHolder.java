/*
 * Shows one entry of a score ranking: the score with a points suffix, the nickname, an avatar
 * loaded through the shared Glide helper, and a rank marker. The rank comes from the adapter
 * position, not from the model, so the list order decides who is shown first, second and third.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.RankingInfo;
import com.belriro.gwy.R;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.CircleImageView;

public class RankingHolder extends RecyclerView.ViewHolder {

    private Context context;

    private TextView mNickNameTv;
    private TextView mIndexTv;
    private CircleImageView mUserHeadIv;
    private ImageView mIndexIv;
    private TextView mScoreTv;

    public RankingHolder(View itemView,Context context) {
        super(itemView);

        this.context = context;

        mNickNameTv = (TextView) itemView.findViewById(R.id.tv_nickName);
        mIndexTv = (TextView) itemView.findViewById(R.id.tv_index);
        mUserHeadIv = (CircleImageView) itemView.findViewById(R.id.iv_user_head);
        mIndexIv = (ImageView) itemView.findViewById(R.id.iv_index);
        mScoreTv = (TextView) itemView.findViewById(R.id.tv_score);
    }

    public void setRankingInfo(RankingInfo info, final int position){

        // A score of 85 reads "85分".
        mScoreTv.setText(info.getScore()+"分");
        mNickNameTv.setText(info.getNickname());

        GlideLoadUtils.getInstance().glideLoad(context,info.getAvatar(),mUserHeadIv,R.drawable.ic_head_default);

        // The first three positions show medal images in place of a number. Each case sets the
        // visibility of both views because a recycled holder may have shown the other one.
        switch (position){
            case 0:
                mIndexIv.setVisibility(View.VISIBLE);
                mIndexTv.setVisibility(View.GONE);
                mIndexIv.setImageResource(R.drawable.ic_ranking_one);
                break;

            case 1:
                mIndexIv.setVisibility(View.VISIBLE);
                mIndexTv.setVisibility(View.GONE);
                mIndexIv.setImageResource(R.drawable.ic_ranking_two);
                break;

            case 2:
                mIndexIv.setVisibility(View.VISIBLE);
                mIndexTv.setVisibility(View.GONE);
                mIndexIv.setImageResource(R.drawable.ic_ranking_three);
                break;

            default:
                mIndexIv.setVisibility(View.GONE);
                mIndexTv.setVisibility(View.VISIBLE);
                // Ranks are one-based, so position 3 shows "4".
                mIndexTv.setText(String.valueOf(position+1));
                break;

        }

    }
}
