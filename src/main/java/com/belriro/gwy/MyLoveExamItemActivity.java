/*
 * Sets up the screen from activity_my_love_exam_item. It binds its views, applies the status tint
 * and configures the header, hiding the second left icon, the countdown and the second right icon
 * while showing the header image with ic_base_collected; the back icon closes the screen.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

public class MyLoveExamItemActivity extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_right_iv)
    ImageView mHeaderRightIv;
    @BindView(R.id.kind_name)
    TextView mKindName;
    @BindView(R.id.kind_num)
    TextView mKindNum;
    @BindView(R.id.face)
    ImageView mFace;
    @BindView(R.id.edit)
    TextView mEdit;
    @BindView(R.id.edit_layout1)
    RelativeLayout mEditLayout1;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.top)
    ImageView mTop;
    @BindView(R.id.main)
    LinearLayout mMain;
    @BindView(R.id.header_image)
    ImageView mHeaderImage;
    @BindView(R.id.header_time)
    CountdownView mHeaderTime;
    @BindView(R.id.header_left_iv2)
    ImageView mHeaderLeftIv2;
    @BindView(R.id.header_right_iv2)
    ImageView mHeaderRightIv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_love_exam_item);
        // ButterKnife.bind must follow setContentView, since the binding looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        this.setTintColor(this, 3);
        initEvent();
    }

    private void initEvent() {
        // Header elements this screen does not use are set to GONE, so they take no space in the
        // header row.
        mHeaderLeftIv2.setVisibility(View.GONE);
        mHeaderTime.setVisibility(View.GONE);
        mHeaderRightIv2.setVisibility(View.GONE);
        mHeaderImage.setImageResource(R.mipmap.ic_base_collected);
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
