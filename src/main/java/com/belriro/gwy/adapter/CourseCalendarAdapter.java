package com.belriro.gwy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.CourseCalendarInfo;
import com.belriro.entity.LiveLessonInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程日历的直播课: the lessons of every day, day by day in the order given, one row each (title,
 * date, live state); a tap hands the listener the row's position in that flattened order.
 */
public class CourseCalendarAdapter extends RecyclerView.Adapter<CourseCalendarAdapter.LessonHolder> {
    private Context context;
    private List<LiveLessonInfo> list = new ArrayList<>();
    private MyItemClickListener listener;

    public CourseCalendarAdapter(Context context, List<CourseCalendarInfo> days, MyItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        for (CourseCalendarInfo day : days) {
            if (day.getLiveLessonInfos() != null) {
                list.addAll(day.getLiveLessonInfos());
            }
        }
    }

    @Override
    public LessonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_lesson, parent, false);
        return new LessonHolder(view);
    }

    @Override
    public void onBindViewHolder(final LessonHolder holder, int position) {
        LiveLessonInfo lesson = list.get(position);
        holder.mTitleTv.setText(lesson.getTitle());
        holder.mDateTv.setText(lesson.getDate());
        holder.mStatusTv.setText(CourseLessonAdapter.liveStatusText(lesson.getStatus()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class LessonHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mDateTv;
        TextView mStatusTv;

        LessonHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_lesson_title);
            mDateTv = (TextView) itemView.findViewById(R.id.tv_lesson_speaker);
            mStatusTv = (TextView) itemView.findViewById(R.id.tv_lesson_status);
        }
    }
}
