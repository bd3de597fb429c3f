/*
 * Binds an interview or essay question row: optional video and audio tags, a 1-based number, the
 * title, the subtitle and a done marker. Taps on the row go to MyItemClickListener with the
 * position.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.IntroduceItemInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

/**
 * <p/>
 * 面试，申论，面试选题
 */
public class ShenlunItemHolder extends RecyclerView.ViewHolder {
    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mVideoTagTv;
    private TextView mAudioTagTv;
    private TextView mPositionTv;
    private TextView mAnswerStatusTv;
    private LinearLayout mItemLayout;

    private MyItemClickListener listener;

    public ShenlunItemHolder(final View itemView, MyItemClickListener listener) {
        super(itemView);

        this.listener = listener;
        mItemLayout = itemView.findViewById(R.id.item_layout);
        mTitleTv = itemView.findViewById(R.id.tv_title);
        mDescTv = itemView.findViewById(R.id.tv_desc);
        mVideoTagTv = itemView.findViewById(R.id.tv_video_tag);
        mAudioTagTv = itemView.findViewById(R.id.tv_audio_tag);
        mPositionTv = itemView.findViewById(R.id.tv_position);
        mAnswerStatusTv = itemView.findViewById(R.id.tv_answer_status);
    }

    public void setInterviewItemInfo(IntroduceItemInfo bean, final int position) {
        // Each tag is hidden when empty and shown with its text otherwise, so a recycled row never
        // keeps an old tag.
        if (TextUtils.isEmpty(bean.getVideo_tag())) {
            mVideoTagTv.setVisibility(View.GONE);
        } else {
            mVideoTagTv.setVisibility(View.VISIBLE);
            mVideoTagTv.setText(bean.getVideo_tag());
        }
        if (TextUtils.isEmpty(bean.getAudio_tag())) {
            mAudioTagTv.setVisibility(View.GONE);
        } else {
            mAudioTagTv.setVisibility(View.VISIBLE);
            mAudioTagTv.setText(bean.getAudio_tag());
        }
        // Numbering is 1-based, so position 0 shows "1.".
        mPositionTv.setText((position + 1) + ".");
        mTitleTv.setText(bean.getTitle());
        mDescTv.setText(bean.getSub_title());
        // Any non-empty saved answer marks the question as done. Otherwise the text is cleared.
        if (!TextUtils.isEmpty(bean.getMy_answer())) {
            mAnswerStatusTv.setText("已做");
        } else {
            mAnswerStatusTv.setText("");
        }

        // The listener is replaced on every bind and reports this call's position.
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

}
