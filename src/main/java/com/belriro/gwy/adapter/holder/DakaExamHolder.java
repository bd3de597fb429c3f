/*
 * Binds one exercise row in a numbered list. It shows a 1-based title, rich-text subtitle content,
 * and either a lock icon or a status label chosen by the item's is_final flag. Taps anywhere on
 * the row go to the listener with the row's position.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.IntroduceItemInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.ExamUtils;

public class DakaExamHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private RelativeLayout mItemLayout;
    private TextView mTimuNumberTv;
    private ImageView mLockIv;
    private TextView mContentTv;
    private TextView mStatusTv;
    private MyItemClickListener listener;

    public DakaExamHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        mContext = itemView.getContext();
        this.listener = listener;
        mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        mTimuNumberTv = (TextView) itemView.findViewById(R.id.tv_timu_number);
        mLockIv = (ImageView) itemView.findViewById(R.id.iv_lock);
        mStatusTv = (TextView) itemView.findViewById(R.id.tv_status);
        mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
    }

    public void setIntroduceItemInfo(IntroduceItemInfo info, int position) {
        // The number is 1-based: position 0 with title "Intro" displays "0+1" followed by a dot,
        // i.e. "1.Intro", with no space after the dot.
        mTimuNumberTv.setText((position + 1) + "." + info.getTitle());
        ExamUtils.setRichText(mContext,mContentTv,info.getSub_title(),false);
        // Only an is_final value of exactly 1 shows the lock and hides the status text. Any other
        // value, including 0, shows the "未完成" label instead. Both branches set both views, so a
        // recycled row never shows both or neither.
        if (info.getIs_final() == 1) {
            mStatusTv.setVisibility(View.GONE);
            mLockIv.setVisibility(View.VISIBLE);
        } else {
            // The status text is written here and not in the is_final branch, which only hides the
            // label and leaves its old text unchanged.
            mStatusTv.setText("未完成");
            mStatusTv.setVisibility(View.VISIBLE);
            mLockIv.setVisibility(View.GONE);
        }

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
