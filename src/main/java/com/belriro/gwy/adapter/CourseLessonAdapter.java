package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.LessonInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 课时列表: one row per lesson with its title, speaker and state (live status or 点播); a tap is
 * handed to the listener with the row's position.
 */
public class CourseLessonAdapter extends RecyclerView.Adapter<CourseLessonAdapter.LessonHolder> {
    private List<LessonInfo> list;
    private MyItemClickListener listener;

    public CourseLessonAdapter(List<LessonInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public LessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_lesson, parent, false);
        return new LessonHolder(view);
    }

    @Override
    public void onBindViewHolder(final LessonHolder holder, int position) {
        LessonInfo lessonInfo = list.get(position);
        holder.mTitleTv.setText(lessonInfo.getTitle());
        holder.mSpeakerTv.setText("主讲：" + lessonInfo.getSpeaker());
        holder.mStatusTv.setText(statusText(lessonInfo));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /** 直播状态 1 未开始 2/7 直播中 3 回放 4 直播已结束 6 回放转换中; other types are 点播. */
    private static String statusText(LessonInfo lessonInfo) {
        if (!"live".equals(lessonInfo.getType())) {
            return "点播";
        }
        return liveStatusText(lessonInfo.getStatus());
    }

    /** 直播状态 1 未开始 2/7 直播中 3 回放 4 直播已结束 6 回放转换中. */
    static String liveStatusText(int status) {
        switch (status) {
            case 1:
                return "未开始";
            case 2:
            case 7:
                return "直播中";
            case 3:
                return "回放";
            case 4:
                return "已结束";
            case 6:
                return "回放转换中";
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class LessonHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mSpeakerTv;
        TextView mStatusTv;

        LessonHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_lesson_title);
            mSpeakerTv = (TextView) itemView.findViewById(R.id.tv_lesson_speaker);
            mStatusTv = (TextView) itemView.findViewById(R.id.tv_lesson_status);
        }
    }
}
