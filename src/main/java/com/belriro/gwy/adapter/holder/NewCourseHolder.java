/*
 * Fills a course listing row from a NewCourseInfo: the title, extra title, HTML subtitle, learner
 * count, a label chosen by course type, a price text and a horizontal list of teachers. Each bind
 * builds a new layout manager and CourseTeacherAdapter for the inner RecyclerView, so the teacher
 * strip always shows the course bound last.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.CourseTeacherAdapter;

public class NewCourseHolder extends RecyclerView.ViewHolder {

    private TextView mTitleTv;
    private TextView mTimeTv;
    private TextView mBuyCountTv;
    private TextView mPriceTv;
    private TextView mLabelTv;
    private RecyclerView recyclerView;
    private TextView mDescTv;

    private Context context;

    public NewCourseHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;

        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_time);
        mBuyCountTv = (TextView) itemView.findViewById(R.id.tv_buy_count);
        mPriceTv = (TextView) itemView.findViewById(R.id.tv_price);
        mLabelTv = (TextView) itemView.findViewById(R.id.tv_label);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_teacher);
        mDescTv = (TextView) itemView.findViewById(R.id.tv_desc);
    }

    public void setCourseInfo(final NewCourseInfo courseInfo, int position){

        mTimeTv.setText(courseInfo.getExtTitle());
        mTitleTv.setText(courseInfo.getTitle());
        // The subtitle is parsed as HTML, so markup in it is rendered as styled text rather than
        // shown literally.
        mDescTv.setText(Html.fromHtml(courseInfo.getSubtitle()));
        mBuyCountTv.setText(courseInfo.getStudentNum()+"人在学");

        // Only the exact type "live" gets the live label and red background; every other type,
        // null included, gets the on-demand label and blue background.
        if ("live".equals(courseInfo.getType())){
            mLabelTv.setText("直播课");
            mLabelTv.setBackgroundResource(R.drawable.common_red_45dp);
        }else{
            mLabelTv.setText("点播课");
            mLabelTv.setBackgroundResource(R.drawable.common_blue_45dp);
        }

        // parseFloat throws for text that is not a number. A price of "0" or "0.00" shows the free
        // label, while "99" shows "¥99", keeping the price string exactly as sent.
        if (Float.parseFloat(courseInfo.getPrice()) == 0.0f){
            mPriceTv.setText("免费");
        }else {
            mPriceTv.setText("¥" +courseInfo.getPrice());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        CourseTeacherAdapter courseTeacherAdapter = new CourseTeacherAdapter(courseInfo.getTeacherList());
        recyclerView.setAdapter(courseTeacherAdapter);
    }
}
