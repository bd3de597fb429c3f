/*
 * Shows a course tile with a large cover, the title, the price and the purchase count. Tapping it
 * opens CourseDetailActivity for that course's id.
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

public class CourseHolder extends RecyclerView.ViewHolder {
    private TextView mCourseTitleTv;
    private TextView mPriceTv;
    private TextView mBuyCountTv;
    private Context context;
    private RoundAngleImageView mCoverIv;
    private RelativeLayout mItemLayout;

    public CourseHolder(View itemView) {
        super(itemView);
        // The context comes from the item view. It is used for image loading and for starting the
        // detail screen.
        context = itemView.getContext();
        mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        mBuyCountTv = (TextView) itemView.findViewById(R.id.tv_buy_count);
        mCoverIv = (RoundAngleImageView) itemView.findViewById(R.id.iv_cover);
        mCourseTitleTv = (TextView) itemView.findViewById(R.id.tv_course_title);
        mPriceTv = (TextView) itemView.findViewById(R.id.tv_price);
    }

    public void setCourseInfo(final NewCourseInfo mCourseInfo, final int position) {
        GlideLoadUtils.getInstance().glideLoad(context, mCourseInfo.getLargePicture(), mCoverIv, R.drawable.gallery_default_image);
        mCourseTitleTv.setText(mCourseInfo.getTitle());
        String price = mCourseInfo.getPrice();
        // Only the exact string "0" shows as 免费. Anything else, including "0.00", gets a ¥ prefix,
        // so "99" becomes ¥99.
        mPriceTv.setText("0".equals(price) ? "免费" : "¥" + price);
        // The count gets the 人购买 suffix, for example 5人购买.
        mBuyCountTv.setText(mCourseInfo.getStudentNum() + "人购买");
        // Rebinding replaces the previous listener. The id is read at tap time from the course
        // captured in this bind.
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id travels under the key course_id in the Bundle handed to
                // SysUtils.startAct.
                bundle.putInt("course_id", mCourseInfo.getId());
                SysUtils.startAct(context, new CourseDetailActivity(), bundle);
            }
        });
    }
}
