/*
 * Binds one interview voice-answer row. It shows the row number, the elapsed and total times, a
 * 0–100 progress bar, and a play or pause icon from the play status, and it sends icon taps to the
 * item-click listener. If the item has an answer video id, an examples link is shown that opens
 * the examples screen with that id. If not, the link is hidden.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.gwy.ExamplesActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.TimeZoneUtil;

public class VoiceHolder extends RecyclerView.ViewHolder {

    private Context context;
    private MyItemClickListener listener;

    private TextView mIndexTv;
    private ImageView mPlayIv;
    private TextView mCurrentTimeTv;
    private TextView mVideoTimeTv;
    private ProgressBar mProgressBar;

    private TextView mExamplesTv;

    /**
     * The context is kept so the examples link can start an activity from it. The listener must be
     * non-null, because the play handler calls it with no check.
     */
    public VoiceHolder(View itemView, Context context, MyItemClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;

        mIndexTv = itemView.findViewById(R.id.tv_index);
        mPlayIv = itemView.findViewById(R.id.iv_play);
        mCurrentTimeTv = itemView.findViewById(R.id.tv_current_time);
        mVideoTimeTv = itemView.findViewById(R.id.tv_video_time);

        mProgressBar = itemView.findViewById(R.id.pb_voice);
        mExamplesTv = itemView.findViewById(R.id.tv_examples);


    }

    /**
     * The item is final because the examples click handler reads its video id when tapped, not
     * when bound.
     */
    public void setInterviewAnswerInfo(final InterviewAnswerInfo mInterviewAnswerInfo, final int position) {
        mIndexTv.setText((position + 1) + ".");
        // Times are in milliseconds and turned into whole seconds by integer division, so 45500 ms
        // shows as 45 seconds.
        mCurrentTimeTv.setText(TimeZoneUtil.secondToTime(mInterviewAnswerInfo.getCurrentTime() / 1000));
        mVideoTimeTv.setText(TimeZoneUtil.secondToTime(mInterviewAnswerInfo.getTotalTime() / 1000));

        // Guarded against zero total length; the bar then shows zero.
        if (mInterviewAnswerInfo.getTotalTime() > 0) {
            // The bar is a whole percentage: 15000 ms played of 60000 ms gives 15000*100/60000 =
            // 25. Unlike a seek bar, this bar only shows progress and accepts no drags.
            mProgressBar.setProgress(mInterviewAnswerInfo.getCurrentTime() * 100 / mInterviewAnswerInfo.getTotalTime());
        } else {
            mProgressBar.setProgress(0);
        }

        // play status 1: currently playing
        if (mInterviewAnswerInfo.getPlayStatus() == 1) {
            mPlayIv.setImageResource(R.drawable.ic_voice_pasue);
        } else {
            mPlayIv.setImageResource(R.drawable.ic_voice_play);
        }

        // The tap is only reported with the bound position. The owner starts or pauses playback,
        // updates the status, and rebinds so the icon changes.
        mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

        // Any non-empty id, tested with TextUtils.isEmpty, shows the link. A null or empty id
        // hides it.
        if (!TextUtils.isEmpty(mInterviewAnswerInfo.getAnswer_vid())) {
            mExamplesTv.setVisibility(View.VISIBLE);
            mExamplesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id is passed under the "VID" extra key, so the receiving screen must
                    // read the same key.
                    context.startActivity(new Intent(context, ExamplesActivity.class).putExtra("VID", mInterviewAnswerInfo.getAnswer_vid()));
                }
            });
        } else {
            // INVISIBLE keeps the link's space in the layout, so rows with and without examples
            // line up. An invisible view also gets no taps, even if an old handler is still set.
            mExamplesTv.setVisibility(View.INVISIBLE);
        }

    }

}
