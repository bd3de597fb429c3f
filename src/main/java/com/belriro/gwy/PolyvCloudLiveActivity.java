package com.belriro.gwy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.News;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.GoodsListDialog;

import java.util.ArrayList;

/**
 * 保利威云课堂：直播（频道号、学员号）或回放（视频号），课程中可打开商品列表。
 */
public class PolyvCloudLiveActivity extends BaseActivity {

    private static final String CHANNEL_ID = "channelId";
    private static final String USER_ID = "userId";
    private static final String VIDEO_ID = "videoId";
    private static final String PLAY_MODE = "playMode";
    private static final String IS_NORMAL_LIVE = "isNormalLive";
    private static final String IS_PARTICIPANT = "isParticipant";
    private static final String IS_ALONE = "isAlone";
    private static final String NEWS_LIST = "news_list";
    private static final int MODE_LIVE = 1;
    private static final int MODE_PLAYBACK = 2;

    public static void startActivityForLiveWithParticipant(Activity activity, String channelId, String userId,
                                                           boolean isAlone, boolean isParticipant, ArrayList<News> newsList) {
        Intent intent = new Intent(activity, PolyvCloudLiveActivity.class);
        intent.putExtra(CHANNEL_ID, channelId);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(IS_ALONE, isAlone);
        intent.putExtra(IS_PARTICIPANT, isParticipant);
        intent.putExtra(PLAY_MODE, MODE_LIVE);
        intent.putParcelableArrayListExtra(NEWS_LIST, newsList);
        activity.startActivity(intent);
    }

    public static void startActivityForPlayBack(Activity activity, String videoId, String channelId, String userId,
                                                boolean isNormalLivePlayBack, ArrayList<News> newsList) {
        Intent intent = new Intent(activity, PolyvCloudLiveActivity.class);
        intent.putExtra(VIDEO_ID, videoId);
        intent.putExtra(CHANNEL_ID, channelId);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(IS_NORMAL_LIVE, isNormalLivePlayBack);
        intent.putExtra(PLAY_MODE, MODE_PLAYBACK);
        intent.putParcelableArrayListExtra(NEWS_LIST, newsList);
        activity.startActivity(intent);
    }

    /** The course's goods button (iv_course): hidden without goods, else it opens their list. */
    public static void showGoodsButton(final Activity activity, final ArrayList<News> newsList) {
        View goods = activity.findViewById(R.id.iv_course);
        if (newsList == null || newsList.isEmpty()) {
            goods.setVisibility(View.GONE);
        }
        goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new GoodsListDialog(activity, new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String content) {
                    }
                }, newsList).showGoodsListDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polyv_cloud_live);
        Intent intent = getIntent();
        boolean playback = intent.getIntExtra(PLAY_MODE, MODE_LIVE) == MODE_PLAYBACK;
        ArrayList<News> newsList = intent.getParcelableArrayListExtra(NEWS_LIST);
        ((TextView) findViewById(R.id.toolbar_title)).setText(playback ? "回放" : "直播");
        ((TextView) findViewById(R.id.tv_live_status)).setText("频道号：" + intent.getStringExtra(CHANNEL_ID)
                + (playback ? "  视频：" + intent.getStringExtra(VIDEO_ID) : ""));
        showGoodsButton(this, newsList);
    }
}
