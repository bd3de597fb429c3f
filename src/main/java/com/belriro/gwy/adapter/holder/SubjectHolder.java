/*
 * Binds one discussion-topic row in a RecyclerView list. It shows the title, a post-count text and
 * the formatted creation time. A tap on the row layout goes to the shared item-click listener with
 * the row's position.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.SubjectInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class SubjectHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;

    private TextView mTitleTv;
    private LinearLayout itemLayout;
    private TextView mCountTv;
    private TextView mTimeTv;

    public SubjectHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;

        mTitleTv = itemView.findViewById(R.id.tv_title);
        itemLayout = itemView.findViewById(R.id.item_layout);
        mCountTv = itemView.findViewById(R.id.tv_count);
        mTimeTv = itemView.findViewById(R.id.tv_time);
    }


    public void setSubjectInfo(SubjectInfo mSubjectInfo, final int position) {

        mTitleTv.setText(mSubjectInfo.getTitle());
        // A count of zero shows a fixed no-posts message. Any other count is written as the number
        // followed by a fixed suffix, so 5 shows 5 with the suffix.
        mCountTv.setText(mSubjectInfo.getPostNum() == 0 ? "暂无人发帖" : mSubjectInfo.getPostNum() + "人发帖");
        mTimeTv.setText(mSubjectInfo.getCreateTimeFmt());

        // The click handler captures the position given to this bind. If items move, the adapter
        // must rebind them for taps to report the new index.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

}
