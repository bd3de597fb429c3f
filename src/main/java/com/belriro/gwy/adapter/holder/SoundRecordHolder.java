/*
 * Binds one recorded-answer row with playback controls. It shows the row number, the elapsed and
 * total times, a seek bar scaled to 0–100, and a play or pause icon from the play status. Taps on
 * the icon go to the item-click listener. A dragged seek bar goes to the progress callback as that
 * row's position and new percentage, and the owner is expected to update the item and rebind.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.OnProgressChangedListener;
import com.belriro.util.TimeZoneUtil;

public class SoundRecordHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;
    private OnProgressChangedListener callBackListener;

    private TextView mIndexTv;
    private ImageView mPlayIv;
    private TextView mCurrentTimeTv;
    private TextView mVideoTimeTv;
    private SeekBar mSeekBar;

    /**
     * Two listeners are kept because play taps and seek drags are reported through different
     * interfaces. Both must be non-null, since the handlers call them with no check.
     */
    public SoundRecordHolder(View itemView, MyItemClickListener listener, OnProgressChangedListener callBackListener) {
        super(itemView);
        this.listener = listener;
        this.callBackListener = callBackListener;

        mIndexTv = itemView.findViewById(R.id.tv_index);
        mPlayIv = itemView.findViewById(R.id.iv_play);
        mCurrentTimeTv = itemView.findViewById(R.id.tv_current_time);
        mVideoTimeTv = itemView.findViewById(R.id.tv_video_time);
        mSeekBar = itemView.findViewById(R.id.seek_bar);
    }


    public void setInterviewAnswerInfo(InterviewAnswerInfo mInterviewAnswerInfo, final int position) {

        // Row numbers start at one, so position 0 shows "1." and position 9 shows "10.".
        mIndexTv.setText((position + 1 )+ ".");
        // Times are held in milliseconds and cut to whole seconds before formatting, so 61999 ms
        // becomes 61 seconds.
        mCurrentTimeTv.setText(TimeZoneUtil.secondToTime(mInterviewAnswerInfo.getCurrentTime() / 1000));
        mVideoTimeTv.setText(TimeZoneUtil.secondToTime(mInterviewAnswerInfo.getTotalTime() / 1000));

        // Skipped for zero length to avoid dividing by zero; the bar is then reset to zero.
        if (mInterviewAnswerInfo.getTotalTime() > 0) {
            // Progress is a whole percentage: 30000 ms of 120000 ms gives 30000*100/120000 = 25.
            mSeekBar.setProgress(mInterviewAnswerInfo.getCurrentTime() * 100 / mInterviewAnswerInfo.getTotalTime());
        } else {
            mSeekBar.setProgress(0);
        }

        // play status 1: currently playing
        if (mInterviewAnswerInfo.getPlayStatus() == 1) {
            mPlayIv.setImageResource(R.drawable.ic_voice_pasue);
        } else {
            mPlayIv.setImageResource(R.drawable.ic_voice_play);
        }

        // The icon only reports the tap. Starting or pausing playback and changing the play status
        // are left to the listener's owner.
        mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });


        // A fresh seek listener is set on every bind, so the position it reports belongs to the
        // row's latest binding.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The change is reported only when the user lifts their finger, not on every step of a
            // drag. Calls to setProgress during binding never reach this handler.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                callBackListener.onProgressChanged(position, seekBar.getProgress());

            }
        });
    }

}
