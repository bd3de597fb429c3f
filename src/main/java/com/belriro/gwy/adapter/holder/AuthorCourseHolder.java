/*
 * Shows one course in an author's list: title, subtitle, purchase count and middle-size cover.
 * Tapping the row opens CourseDetailActivity through SysUtils.startAct, passing the course id in a
 * Bundle under course_id.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.RoundAngleImageView;

/**
 * 作者课程列表项视图控制器
 */

public class AuthorCourseHolder extends RecyclerView.ViewHolder {
    private RoundAngleImageView mCoverIv;
    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mBuyCountTv;
    private Context context;
    private RelativeLayout mItemLayout;

    public AuthorCourseHolder(View itemView, Context context) {
        super(itemView);
        // The context comes from the caller rather than the item view. It serves both image
        // loading and starting the detail screen.
        this.context = context;
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mBuyCountTv = (TextView) itemView.findViewById(R.id.tv_buy_count);
        mDescTv = (TextView) itemView.findViewById(R.id.tv_desc);
        mCoverIv = (RoundAngleImageView) itemView.findViewById(R.id.iv_cover);
        mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
    }

    public void setSchoolCourse(final NewCourseInfo mSchoolCourse, final int position) {
        mTitleTv.setText(mSchoolCourse.getTitle());
        mDescTv.setText(mSchoolCourse.getSubtitle());
        // The count gets a 人购买 suffix, so 12 is shown as 12人购买.
        mBuyCountTv.setText(mSchoolCourse.getStudentNum() + "人购买");
        GlideLoadUtils.getInstance().glideLoad(context, mSchoolCourse.getMiddlePicture(),mCoverIv,R.drawable.placeholder_default);
        // A new listener is set on every bind, replacing the one from the row's previous course.
        // The id read when tapped therefore belongs to the course now shown.
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", mSchoolCourse.getId());
                SysUtils.startAct(context, new CourseDetailActivity(), bundle);
            }
        });
    }
}
