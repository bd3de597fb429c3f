/*
 * Binds one numbered question row in a list. It shows a 1-based index, the title, the subtitle,
 * the answer count text, and optional video and audio tags that appear only when their text is
 * non-empty. Taps on the whole row go to the listener with the position.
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

public class InterviewItemHolder extends RecyclerView.ViewHolder {
    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mAnswerCount;
    private TextView mVideoTagTv;
    private TextView mAudioTagTv;
    private TextView mPositionTv;
    private LinearLayout mItemLayout;
    private MyItemClickListener listener;

    public InterviewItemHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mItemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mDescTv = (TextView) itemView.findViewById(R.id.tv_desc);
        mAnswerCount = (TextView) itemView.findViewById(R.id.tv_answer_num);
        mVideoTagTv = (TextView) itemView.findViewById(R.id.tv_video_tag);
        mAudioTagTv = (TextView) itemView.findViewById(R.id.tv_audio_tag);
        mPositionTv = (TextView) itemView.findViewById(R.id.tv_position);
    }

    public void setInterviewItemInfo(IntroduceItemInfo info, int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing tag hides the view
        // rather than showing blank text.
        if (TextUtils.isEmpty(info.getVideo_tag())) {
            mVideoTagTv.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches so that a recycled row that showed a tag hides it
            // for an item without one.
            mVideoTagTv.setVisibility(View.VISIBLE);
            mVideoTagTv.setText(info.getVideo_tag());
        }
        if (TextUtils.isEmpty(info.getAudio_tag())) {
            mAudioTagTv.setVisibility(View.GONE);
        } else {
            mAudioTagTv.setVisibility(View.VISIBLE);
            mAudioTagTv.setText(info.getAudio_tag());
        }
        // The numbering is 1-based and comes from the position: the item at position 4 shows "5.".
        mPositionTv.setText((position + 1) + ".");
        mTitleTv.setText(info.getTitle());
        mDescTv.setText(info.getSub_title());
        mAnswerCount.setText(info.getAnswer_num());

        // The row-level listener captures the position at bind time, so the reported index is the
        // one this bind used.
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
