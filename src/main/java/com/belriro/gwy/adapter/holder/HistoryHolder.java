/*
 * Binds one practice-exercise record to a history row. The summary line is built from the creation
 * time, the question count and a suffix chosen by status. Finished exercises also show the correct
 * count over the total. A tap on the row reports the view and the bound position to the listener.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.Exercise;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class HistoryHolder extends RecyclerView.ViewHolder {
    private TextView mTimeTv;
    private TextView mTitleTv;
    private TextView mTimuNumTv;
    private TextView mCorrectNumTv;
    private TextView mZyTv;
    private LinearLayout mItemLayout;
    private MyItemClickListener listener;
    private Context mContext;

    public HistoryHolder(View itemView, MyItemClickListener mListener) {
        super(itemView);
        this.listener = mListener;
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_time);
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mItemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        mTimuNumTv = (TextView) itemView.findViewById(R.id.tv_timuNum);
        mCorrectNumTv = (TextView) itemView.findViewById(R.id.tv_correctNum);
    }

    public void setExercise(Exercise mExercise, final int position) {
        mTitleTv.setText(mExercise.getTitle());
        // The summary starts as time plus question count, and a status suffix is appended below
        // before it is shown.
        String time = mExercise.getCreateTimeFmt() + "，共" + mExercise.getTimuNum() + "道";
        // Status 2 means finished, 0 means not started and 1 means partly done. Any other value
        // adds no suffix and leaves the visibility of the two score views as it was.
        int status = mExercise.getStatus();
        if (status == 2) {
            time = time + "，已做完";
            mTimuNumTv.setVisibility(View.VISIBLE);
            mCorrectNumTv.setVisibility(View.VISIBLE);
            // The two views read together as a score. With 7 correct out of 10, mCorrectNumTv
            // shows "7" and mTimuNumTv shows "/10".
            mTimuNumTv.setText("/" + mExercise.getTimuNum());
            mCorrectNumTv.setText(mExercise.getCorrectNum() + "");
        } else if (status == 0) {
            time = time + "，未做题";
            mTimuNumTv.setVisibility(View.GONE);
            mCorrectNumTv.setVisibility(View.GONE);
        } else if (status == 1) {
            time = time + "，没做完";
            mTimuNumTv.setVisibility(View.GONE);
            mCorrectNumTv.setVisibility(View.GONE);
        }

        mTimeTv.setText(time);

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so it is only current until the row is
                // rebound.
                listener.onItemClick(v, position);
            }
        });
    }
}
