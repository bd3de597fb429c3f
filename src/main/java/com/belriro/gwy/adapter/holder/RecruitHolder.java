/*
 * Binds a recruitment article or match-list row. It shows the title, a join date coloured by join
 * status and an optional match value coloured by match status. It also builds a row of tag chips
 * at bind time from a comma-separated string. Tapping the row passes the position to
 * MyItemClickListener.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.RecruitInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

/**
 * <p>
 * 招考文章列表/ 匹配度列表
 */
public class RecruitHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mMatchTv;
    private LinearLayout mLabelLayout;
    private LinearLayout mItemLayout;

    private MyItemClickListener listener;

    public RecruitHolder(final View itemView, MyItemClickListener listener) {
        super(itemView);
        context = itemView.getContext();
        this.listener = listener;
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mTitleTv = itemView.findViewById(R.id.tv_title);
        mLabelLayout = itemView.findViewById(R.id.ll_label);
        mDescTv = itemView.findViewById(R.id.tv_desc);
        mMatchTv = itemView.findViewById(R.id.tv_match);
    }


    public void setRecruitInfo(RecruitInfo recruitInfo, final int position) {
        mTitleTv.setText(recruitInfo.getTitle());
        mDescTv.setText(recruitInfo.getJoin_date());
        // Join status 1 is blue, 2 is red, and every other value is gray.
        if (recruitInfo.getJoin_status() == 1) {
            mDescTv.setTextColor(ContextCompat.getColor(context, R.color.blueB));
        } else if (recruitInfo.getJoin_status() == 2) {
            mDescTv.setTextColor(ContextCompat.getColor(context, R.color.redD));
        } else {
            mDescTv.setTextColor(ContextCompat.getColor(context, R.color.grayA));
        }
        // Match status 1 is blue; anything else is black.
        if (recruitInfo.getMatch_status() == 1) {
            mMatchTv.setTextColor(ContextCompat.getColor(context, R.color.blueB));
        } else {
            mMatchTv.setTextColor(ContextCompat.getColor(context, R.color.blackB));
        }
        // A match value starting with "0", such as "0", hides the view. An empty value is still
        // shown, with empty text.
        if (!TextUtils.isEmpty(recruitInfo.getMatch_num()) && recruitInfo.getMatch_num().startsWith("0")) {
            mMatchTv.setVisibility(View.GONE);
        } else {
            mMatchTv.setText(recruitInfo.getMatch_num());
            mMatchTv.setVisibility(View.VISIBLE);
        }

        String tag = recruitInfo.getTags();
        // An empty tag string hides the whole chip row.
        if (TextUtils.isEmpty(tag)) {
            mLabelLayout.setVisibility(View.GONE);

        } else {
            mLabelLayout.setVisibility(View.VISIBLE);
            // Clears the chips from a previous bind. Without this, a recycled row would keep
            // piling up old tags.
            mLabelLayout.removeAllViews();
            // "a,b,c" yields three chips. The margins and padding set below are raw pixels, not
            // dp.
            String[] tags = tag.split(",");
            TextView textView;
            for (int i = 0; i < tags.length; i++) {
                textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 20, 10);
                textView.setLayoutParams(layoutParams);
                textView.setText(tags[i]);
                textView.setTextSize(12);
                textView.setPadding(20, 5, 20, 5);
                textView.setBackgroundResource(R.drawable.common_f6_3dp);
                textView.setTextColor(ContextCompat.getColor(context, R.color.grayA));
                mLabelLayout.addView(textView);
            }
        }

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

}
