/*
 * Shows the small-video list screen: it inflates a layout that already declares the list fragment,
 * styles the system bars, sets the title, passes the intent's category id to that fragment, and
 * closes when the back icon is tapped.
 */
package com.belriro.gwy.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.fragment.SmallVideoFragment;

/***
 *
 * 小视频列表
 *
 */
public class SmallVideoActivity extends BaseActivity {



    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video_list);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(false)
                .init();

        // The fragment comes from the inflated layout, so this lookup has to follow
        // setContentView.
        SmallVideoFragment smallVideoFragment =  (SmallVideoFragment) getSupportFragmentManager().findFragmentById(R.id.fm_small_video);

        // If the CATE_ID extra is missing this is null, and it is handed to the fragment
        // unchanged.
        String cateId = getIntent().getStringExtra("CATE_ID");

        smallVideoFragment.setVideoType(cateId);
        tvTitle.setText("小视频");
         ivBack.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
         });


    }
}
