/*
 * Binds a course card: title with an optional tag image, HTML subtitle, buyer count, price,
 * comma-separated label chips, and a horizontal strip of teachers. Label chips are generated on
 * each bind into mLabelLayout after clearing it. The teacher strip gets a fresh
 * LinearLayoutManager and CourseTeacherAdapter every bind. No click handling is set in this
 * holder.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.CourseTeacherAdapter;
import com.belriro.util.GlideLoadUtils;

/**
 * 课程文件夹视图控制器
 */

public class CourseFolderHolder extends RecyclerView.ViewHolder {
    private Context context;

    private TextView mTitleTv;
    private TextView mBuyCountTv;
    private ImageView mTagIv;
    private TextView mDescTv;
    private TextView mPriceTv;
    private RecyclerView recyclerView;
    private LinearLayout mLabelLayout;

    public CourseFolderHolder(View itemView, Context context) {
        super(itemView);
        // The context is supplied by the caller and used for image loading, creating chip views
        // and resolving colours.
        this.context = context;
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mBuyCountTv = (TextView) itemView.findViewById(R.id.tv_buy_count);
        mPriceTv = (TextView) itemView.findViewById(R.id.tv_price);
        mLabelLayout = (LinearLayout) itemView.findViewById(R.id.ll_label);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_teacher);
        mDescTv = (TextView) itemView.findViewById(R.id.tv_desc);
        mTagIv = (ImageView) itemView.findViewById(R.id.iv_tag);
    }

    public void setCourseInfo(NewCourseInfo courseInfo, final int position) {
        // Both branches set the title and the tag visibility, so a reused row never keeps the tag
        // image or title padding of an earlier course.
        if (TextUtils.isEmpty(courseInfo.getTag_img())) {
            mTitleTv.setText(courseInfo.getTitle());
            mTagIv.setVisibility(View.GONE);
        } else {
            mTagIv.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoad(context, courseInfo.getTag_img(), mTagIv, R.drawable.gallery_default_image);
            // Leading spaces leave room for the tag image drawn over the title
            mTitleTv.setText("                " + courseInfo.getTitle());
        }
        // The subtitle is parsed as HTML, so tags in it are rendered rather than shown as text.
        mDescTv.setText(Html.fromHtml(courseInfo.getSubtitle()));
        mBuyCountTv.setText(courseInfo.getStudentNum());
        String tags = courseInfo.getTags();
        if (TextUtils.isEmpty(tags)) {
            mLabelLayout.setVisibility(View.GONE);
        } else {
            mLabelLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps chips from a previous course out of this recycled row.
            mLabelLayout.removeAllViews();
            // Tags are split on commas with no trimming. For example, "a,b" makes two chips, while
            // "a,b," still makes two because String.split drops trailing empty strings.
            String[] split = tags.split(",");
            for (int i = 0; i < split.length; i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins and padding are raw pixels: 20 px after each chip, 10 px above and
                // below, and 20 by 5 px of inner padding.
                layoutParams.setMargins(0, 10, 20, 10);
                textView.setLayoutParams(layoutParams);
                textView.setText(split[i]);
                textView.setTextSize(12);
                textView.setPadding(20, 5, 20, 5);
                textView.setBackgroundResource(R.drawable.common_blue_3dp);
                textView.setTextColor(ContextCompat.getColor(context, R.color.blueB));
                mLabelLayout.addView(textView);
            }
        }
        mPriceTv.setText(courseInfo.getPrice());

        // A new manager and adapter are created on every bind. This guarantees the strip shows
        // only this course's teachers, but the nested list is rebuilt each time.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new CourseTeacherAdapter(courseInfo.getTeacherList()));
    }
}
