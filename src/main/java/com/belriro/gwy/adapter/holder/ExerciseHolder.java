/*
 * Binds one exercise set to a row: its name, a button for adding it to or removing it from
 * training, and a completion percentage shown both as text and on a progress bar. The button
 * reports to the item listener with the bound position. A tap elsewhere on the row opens the
 * detail screen directly with the set's id.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.ExerciseInfo;
import com.belriro.gwy.ExerciseDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class ExerciseHolder extends RecyclerView.ViewHolder {
    private Context context;
    private MyItemClickListener listener;

    private TextView mTitleTv, mWangchengTv, mProgressTv;
    private ProgressBar mProgressBar;
    private Button mStatusBtn;
    private RelativeLayout mItemLayout;

    public ExerciseHolder(View itemView, Context context, MyItemClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        mTitleTv = itemView.findViewById(R.id.tv_title);
        mProgressTv = itemView.findViewById(R.id.tv_progress);
        mProgressBar = itemView.findViewById(R.id.progressBar);
        mStatusBtn = itemView.findViewById(R.id.btn_status);
        mWangchengTv = itemView.findViewById(R.id.tv_wangcheng);
        mItemLayout = itemView.findViewById(R.id.rl_item);
    }

    public void setExerciseInfo(final ExerciseInfo exerciseInfo, final int position) {
        mTitleTv.setText(exerciseInfo.getName());
        // Only an is_set of 1 counts as set, which gives a filled red "remove" button with white
        // text. Any other value gives an outlined "set" button with red text.
        if (exerciseInfo.getIs_set() == 1) {
            //已设为训练
            mStatusBtn.setText("移除训练");
            mStatusBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
            mStatusBtn.setBackgroundResource(R.drawable.common_red_45dp);
        } else {
            mStatusBtn.setText("设为训练");
            mStatusBtn.setTextColor(ContextCompat.getColor(context, R.color.redA));
            mStatusBtn.setBackgroundResource(R.drawable.red_frame_45dp);
        }
        mWangchengTv.setText("已完成");
        // A final_percent of 65 gives the label "65%" and a bar progress of 65. How full the bar
        // looks depends on the maximum set for the bar in the layout.
        mProgressTv.setText(exerciseInfo.getFinal_percent() + "%");
        mProgressBar.setProgress(exerciseInfo.getFinal_percent());

        mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The set's id is passed under the extra key "scid".
                context.startActivity(new Intent(context, ExerciseDetailActivity.class).putExtra("scid", exerciseInfo.getId()));
            }
        });
    }
}
