/*
 * Binds one expandable answer row in a RecyclerView list. The item's opened flag decides whether
 * the answer text and its divider are shown, and it sets the arrow icon's rotation. A tap on the
 * row header goes to the shared item-click listener with the row's position. The holder never
 * flips the flag itself, so the listener's owner must change it and rebind the row before the view
 * changes.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.AnswerInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.RotateUtils;

public class ShenlunAnswerHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;

    private RelativeLayout answerLayout;
    private TextView totalWordsTv;
    private View line;
    private TextView answerTv;

    private ImageView mRightIv;

    public ShenlunAnswerHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;

        answerLayout = itemView.findViewById(R.id.rl_answer);
        totalWordsTv = itemView.findViewById(R.id.tv_total_words);
        line = itemView.findViewById(R.id.line);
        answerTv = itemView.findViewById(R.id.tv_answer);
        mRightIv = itemView.findViewById(R.id.iv_right);

    }


    /**
     * Visibility and arrow both come from isOpend, so they stay in step only if this method runs
     * again after the flag changes. Each view is set in both branches, so a recycled row does not
     * keep another row's state.
     */
    public void setAnswerInfo(final AnswerInfo mAnswerInfo, final int position) {


        if (mAnswerInfo.isOpend()) {
            answerTv.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            answerTv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // The rotation is queued on the view and runs after this bind returns. It reads isOpend at
        // that later moment and passes the negated value, so a closed item passes true.
        mRightIv.post(new Runnable() {
            @Override
            public void run() {
                RotateUtils.rotateArrow(mRightIv, !mAnswerInfo.isOpend());
            }
        });

        // A new listener replaces the old one on every bind, so a recycled row reports the
        // position from its most recent bind.
        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

    }

}
