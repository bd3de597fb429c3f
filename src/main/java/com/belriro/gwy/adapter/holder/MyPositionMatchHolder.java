/*
 * Binds one row of a position-match table with four columns: name, post, the user's own info and a
 * match mark. setMatchInfo gives the three text cells a shared height worked out from the longer
 * of post and own info, so the cells line up. Each column's width is a fraction of the screen
 * width. An own-info value that is empty or "-" becomes a red prompt that opens
 * ResumeDetailActivity.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.MatchInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.information.ResumeDetailActivity;
import com.belriro.util.APPUtils;

/**
 * <p>
 * 我的职位，我的匹配度
 */
public class MyPositionMatchHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView mNameTv;
    private TextView mPostTv;
    private TextView mSelfTv;
    private TextView mStatusTv;
    private LinearLayout mItemLayout;

    public MyPositionMatchHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        mNameTv = itemView.findViewById(R.id.tv_name);
        mPostTv = itemView.findViewById(R.id.tv_post);
        mSelfTv = itemView.findViewById(R.id.tv_self);
        mStatusTv = itemView.findViewById(R.id.tv_status);
        mItemLayout = itemView.findViewById(R.id.item_layout);
    }

    public void setMatchInfo(MatchInfo bean, final int position) {
        String post = bean.getPost();
        String self = bean.getSelf_info();
        // The base height is one text line of 18dp.
        int height = APPUtils.dp2px(18);
        // 每6个字占一行，按较长的一列计算行高
        if (post.length() > self.length()) {
            if (post.length() > 6) {
                height = (int) ((Math.floor(post.length() / 6) + 1) * height);
            }
        } else {
            if (self.length() > 6) {
                height = (int) ((Math.floor(self.length() / 6) + 1) * height);
            }
        }
        // A fixed 20dp is added on top of the text lines, whatever their count.
        height += APPUtils.dp2px(20);
        int weith = (APPUtils.getScreenWidth(mItemLayout.getContext()) - APPUtils.dip2px(mItemLayout.getContext(), 30));
        // The three text columns take 2/7 each and the status column 1/7, so together they fill
        // the screen width less 30dp.
        int widthA = weith * 2 / 7;

        // One params object is shared by the three text cells, so they get the same width and
        // height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthA, height);
        params.gravity = Gravity.CENTER;
        params.setMargins(1, 1, 1, 1);
        mNameTv.setLayoutParams(params);
        mPostTv.setLayoutParams(params);
        mSelfTv.setLayoutParams(params);
        mNameTv.setText(bean.getName());
        mPostTv.setText(post);
        if ("-".equals(self) || TextUtils.isEmpty(self)) {
            mSelfTv.setText("去完善>");
            mSelfTv.setTextColor(ContextCompat.getColor(context, R.color.redA));
            mSelfTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ResumeDetailActivity.class));
                }
            });
        } else {
            mSelfTv.setText(self);
            mSelfTv.setTextColor(ContextCompat.getColor(context, R.color.blackA));
            mSelfTv.setOnClickListener(null);
        }
        params = new LinearLayout.LayoutParams(weith / 7, height);
        params.gravity = Gravity.CENTER;
        params.setMargins(1, 1, 1, 1);
        mStatusTv.setLayoutParams(params);
        // Status 1 shows a check mark. Any other value clears the cell, so a recycled row shows no
        // stale mark.
        if (bean.getStatus() == 1) {
            mStatusTv.setText("√");
        } else {
            mStatusTv.setText("");
        }

    }

}
