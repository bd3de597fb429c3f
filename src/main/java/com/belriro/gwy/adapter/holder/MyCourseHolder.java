/*
 * Binds one course card in a RecyclerView list from either of two course models: the title, the
 * cover image and, for the older model, a lesson count. The Context given at construction is used
 * only to start cover loads through the shared Glide helper. The view lookups run once per holder,
 * so each bind just writes into the cached widgets.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.NewCourseInfo;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.R;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.RoundAngleImageView;

public class MyCourseHolder extends RecyclerView.ViewHolder {

    private TextView mTitleTv;
    private TextView mPeriodsTv;
    private RoundAngleImageView mCoverIv;
    private RelativeLayout mItemLayout;

    private Context context;

    public MyCourseHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;

        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mPeriodsTv = (TextView) itemView.findViewById(R.id.tv_periods);
        mCoverIv = (RoundAngleImageView) itemView.findViewById(R.id.iv_cover);
        mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
    }

    public void setSchoolCourse(final SchoolCourse schoolCourse, int position){

        mTitleTv.setText(schoolCourse.getTitle());
        // The count is placed before the unit label, so a lesson count of 12 shows as "12课时".
        mPeriodsTv.setText(schoolCourse.getLessonNum() + "课时");
        GlideLoadUtils.getInstance().glideLoad(context,schoolCourse.getMiddlePicture(),mCoverIv,R.drawable.placeholder_default);
    }

    /** Binds a course of the newer lists, which carry no lesson count: title and cover only. */
    public void setCourseInfo(final NewCourseInfo courseInfo, int position) {
        mTitleTv.setText(courseInfo.getTitle());
        // GONE removes the count row from layout entirely, so the title and cover keep the space
        // it would take.
        mPeriodsTv.setVisibility(View.GONE);
        GlideLoadUtils.getInstance().glideLoad(context, courseInfo.getMiddlePicture(), mCoverIv, R.drawable.placeholder_default);
    }
}
