package com.belriro.gwy.bjy;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.belriro.entity.News;
import com.belriro.gwy.PolyvCloudLiveActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 百家云直播间：进入 room_id 对应的直播，课程中可打开商品列表。
 */
public class BjyLiveActivity extends BaseActivity {

    private String roomId;
    private int courseId;
    private String facePaper;
    private ArrayList<News> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjy_live);
        roomId = getIntent().getStringExtra("room_id");
        courseId = getIntent().getIntExtra("course_Id", 0);
        facePaper = getIntent().getStringExtra("facePaper");
        newsList = getIntent().getParcelableArrayListExtra("news_list");

        ((TextView) findViewById(R.id.toolbar_title)).setText("直播");
        FrameLayout videoContainer = findViewById(R.id.fl_video);
        videoContainer.addView(new LPVideoView(this));
        ((TextView) findViewById(R.id.tv_live_status)).setText("房间号：" + roomId);

        PolyvCloudLiveActivity.showGoodsButton(this, newsList);
    }
}
