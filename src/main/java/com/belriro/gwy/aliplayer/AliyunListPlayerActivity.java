/*
 * Plays a vertically paged short-video list that starts from videos passed in the Intent. On
 * creation it turns the passed VideoInfo list into player beans and fetches STS credentials from
 * the school API. Only after those credentials are set on AliyunListPlayerView does it hand over
 * the list and start at the video whose id matched NOTID. Pull-to-refresh and load-more from the
 * player view reach the activity through weakly held static listeners; these reset or advance
 * paging and request pages from the mobile API. Each video is registered under a random request id
 * and recorded in a position-to-request-id table that the player view keeps.
 */
package com.belriro.gwy.aliplayer;

import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import cn.forward.androids.utils.LogUtil;

import com.aliyun.player.aliyunplayerbase.bean.AliyunVideoListBean;
import com.aliyun.player.aliyunplayerbase.util.NetWatchdog;
import com.aliyun.player.source.StsInfo;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.StsAuthInfo;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.aliplayer.view.AliyunListPlayerView;
import com.belriro.parse.VideoHandler;
import com.belriro.util.Urls;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播列表播放界面
 */

public class AliyunListPlayerActivity extends NewBaseActivity {

    private AliyunListPlayerView mListPlayerView;//播放器view
    private ImageView mBackImageView;
    private NetWatchdog mNetWatchDog;
    /**
     * Decides in updateView whether a server response replaces the list (false, after refresh) or
     * is appended to it (true, after load-more).
     */
    private boolean mIsLoadMore = false;
    /**
     * Page sent to the server; starts at the Intent's PAGE_INDEX (default 1), is reset to 1 on
     * refresh and goes up by one on each load-more.
     */
    private int pageIndex=1;
    private int pageSize=10;
    /**
     * Read from the same PAGE_INDEX extra as pageIndex; here it is only logged.
     */
    private int currentPage=1;
    /**
     * List index the player starts at after data is set: 0 by default, the NOTID match on first
     * load, and -99 after refresh or load-more so updateView does not jump playback.
     */
    private int startPosition=0;
    /**
     * Category id from the Intent, sent with every page request.
     */
    private String cateid;
    @Override
    public TransitionManager getContentTransitionManager() {
        return super.getContentTransitionManager();
    }

    /**
     * initView must run before initListener, which attaches listeners to the views it looks up;
     * initData then starts the credential request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliyun_list_player);
        initView();
        initListener();
        initData();

    }

    /**
     * The start index comes from matching NOTID against the VideoInfo ids. If NOTID equals the
     * third item's id, startPosition becomes 2; with no match it stays 0.
     */
    private void initData() {
        currentPage=getIntent().getIntExtra("PAGE_INDEX",1);
        LogUtil.e("pageIndex ","currentPage =="+currentPage);
        pageIndex=getIntent().getIntExtra("PAGE_INDEX",1);
        String id=getIntent().getStringExtra("NOTID");
        cateid=getIntent().getStringExtra("cateid");
        List<VideoInfo> videoList= (List<VideoInfo>) getIntent().getSerializableExtra("SMALL_VIDEO_LIST");
        if (!TextUtils.isEmpty(id) && videoList!=null) {
            for (int i = 0; i < videoList.size(); i++) {
                if (id.equals(videoList.get(i).getId())) {
                    startPosition=i;
                    break;
                }
            }
        }
        // Each VideoInfo becomes a player bean: alivid becomes the player video id, the cover
        // image serves as both first frame and cover, and censor status is set to "success".
        List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoDatas=new ArrayList<>();
        for (int i = 0; i < videoList.size(); i++) {
            AliyunVideoListBean.VideoDataBean.VideoListBean videoBean = new AliyunVideoListBean.VideoDataBean.VideoListBean();
            VideoInfo model = videoList.get(i);
            videoBean.setVideoId(model.getAlivid());
            videoBean.setId(model.getId());
            videoBean.setCensorStatus("success");
            videoBean.setFirstFrameUrl(model.getCover_image());
            videoBean.setCoverUrl(model.getCover_image());
            videoBean.setTitle(model.getTitle());
            videoBean.setCover_avator(model.getCover_avator());
            videoBean.setNickname(model.getNickname());
            videoBean.setScan_num(model.getScan_num());
            videoDatas.add(videoBean);
        }
        //初始化请求sts,form local
        initSts(false,videoDatas);
    }

    private void initView() {
        mListPlayerView = (AliyunListPlayerView) findViewById(R.id.list_player_view);
        mBackImageView = (ImageView) findViewById(R.id.iv_back);
    }

    /**
     * 刷新列表数据
     */
    private void  refreshListDatas() {
        // Asks for fresh credentials with no list to show (updateView ignores a null list) and,
        // without waiting for them, requests page 1 from the server.
        initSts(false,null);
        pageIndex = 1;
        getDataRequest();
        
    }


    /**
     * Requests one page (page, size, cateid) from the small-video endpoint. With code 0 and a
     * body, the parsed list goes to updateView. The refresh indicator is hidden whatever the
     * outcome, so it never stays showing after a response.
     */
    private void getDataRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("page",pageIndex);
        params.put("size",pageSize);
        params.put("cateid",cateid);
        client.sendNormalRequest(1,Urls.getSmallVideoUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject errJson, JSONObject jsonObject) throws JSONException {
                if (errJson.optInt("code") == 0) {
                    if (jsonObject != null) {
                        List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoList = VideoHandler.getAliVideoList(jsonObject);
                        updateView(videoList);
                    }
                } else if (mIsLoadMore) {
                    pageIndex = pageIndex - 1;
                }
                if (mListPlayerView != null) {
                    mListPlayerView.hideRefresh();
                }
            }


        });

    }

    /**
     * A fresh load starts a new, empty correlation table, while load-more extends the one the
     * player already holds. New keys start at the table's current size: with 10 videos mapped and
     * 10 more loaded, keys 10 to 19 get the new request ids, matching their positions in the
     * appended list.
     */
    private void updateView( List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoList) {
        if (mListPlayerView != null && videoList != null) {
            SparseArray<String> sparseArray;
            if (!mIsLoadMore) {
                sparseArray = new SparseArray<>();
                mListPlayerView.setData(videoList);

            } else {
                sparseArray = mListPlayerView.getCorrelationTable();
                mListPlayerView.addMoreData(videoList);
            }
            int size = sparseArray.size();
            for (int i = 0; i < videoList.size(); i++) {
                int commentNum = videoList.size();
                // A new random id is made per video, so the same VID loaded twice still gets two
                // separate entries.
                String requestId=UUID.randomUUID().toString();
                //此函数必须调用，表示请求ID到视频VID的关联
                mListPlayerView.addVid(videoList.get(i).getVideoId(),requestId);
                sparseArray.put(size + i, requestId);
            }
            mListPlayerView.setCorrelationTable(sparseArray);
            // Only the first load has a non-negative startPosition; refresh and load-more set -99
            // so the player keeps its place.
            if (startPosition>=0){
                mListPlayerView.startByPosition(startPosition);
            }
        }
    }


//拿token
    private void initSts(final boolean loadData, final List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoList) {
        // Credentials are fetched before any list is shown. loadData chooses between requesting a
        // page from the server (true) and showing the list passed in (false). The loading dialog
        // opened after sending is hidden as soon as any response arrives.
        SchoolApiClient client = new SchoolApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        client.sendNormalRequest(Urls.getShortVideoAuthUrl(), params,new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject errJson, JSONObject jsonObject) throws JSONException {
                hideLoading();
                // With a non-zero code, or when no auth info is parsed, nothing is shown and no
                // page is requested.
                if (errJson.getInt("code")==0){
                    StsAuthInfo authInfo = VideoHandler.getAuthInfo(jsonObject);
                    if (authInfo!=null&&mListPlayerView!=null){
                        // The key id, secret and security token from the response are set on the
                        // player before the callback goes on to add or request videos.
                        StsInfo stsInfo = new StsInfo();
                        stsInfo.setAccessKeyId(authInfo.getAccessKeyId());
                        stsInfo.setSecurityToken(authInfo.getSecurityToken());
                        stsInfo.setAccessKeySecret(authInfo.getAccessKeySecret());
                        mListPlayerView.setStsInfo(stsInfo);
                        if (loadData){
                            getDataRequest();
                        }else {
                            updateView(videoList);
                        }
                    }
                }
            }
        });

        String title="请稍等";
        showLoading(this,title);
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        // The listeners reach the activity only through WeakReference, so the watchdog and player
        // view do not keep a finished activity alive.
        mNetWatchDog = new NetWatchdog(this);
        mNetWatchDog.setNetChangeListener(new MyNetChangeListener(this));
        mNetWatchDog.setNetConnectedListener(new MyNetConnectedListener(this));
        mListPlayerView.setOnRefreshDataListener(new MyOnRefreshListener(this));
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }



    /**
     * Watching starts here and stops in onStop, so network callbacks arrive only while the
     * activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(false);
        }
        if (mNetWatchDog != null) {
            mNetWatchDog.startWatch();
        }
    }


    /**
     * The player is marked as in the background already on pause; onStop sets the same flag again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(true);
        }
        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }
    }

    /**
     * Releases the player view once the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListPlayerView != null) {
            mListPlayerView.destroy();
        }
    }

    /**
     * Refresh switches to replace mode and turns off the start jump; refreshListDatas then sets
     * pageIndex back to 1.
     */
    private void onRefresh() {
        mIsLoadMore = false;
        startPosition=-99;
        refreshListDatas();
    }

    /**
     * Load-more switches to append mode and advances pageIndex before the request, for example
     * from 1 to 2.
     */
    private void onLoadMore() {
        startPosition=-99;
        mIsLoadMore = true;
        pageIndex = pageIndex + 1;
        getDataRequest();
    }


    /**
     * Passes connect and unconnected events on to the activity while it still exists; once it has
     * been collected, events are dropped.
     */
    private static class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        private final WeakReference<AliyunListPlayerActivity> weakReference;

        public MyNetConnectedListener(AliyunListPlayerActivity weakReference) {
            this.weakReference = new WeakReference<AliyunListPlayerActivity>(weakReference);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onNetUnConnected();
            }
        }
    }

    /**
     * Passes Wi-Fi/4G switches and disconnects to the activity's handlers while the activity still
     * exists.
     */
    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        private WeakReference<AliyunListPlayerActivity> weakReference;

        public MyNetChangeListener(AliyunListPlayerActivity weakReference) {
            this.weakReference = new WeakReference<AliyunListPlayerActivity>(weakReference);
        }

        @Override
        public void onWifiTo4G() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onWifiTo4G();
            }
        }

        @Override
        public void on4GToWifi() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.on4GToWifi();
            }
        }

        @Override
        public void onNetDisconnected() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onNetDisconnected();
            }
        }
    }

    /**
     * Connects the player view's pull-to-refresh and load-more to the activity's private handlers
     * through a weak reference.
     */
    private static class MyOnRefreshListener implements AliyunListPlayerView.OnRefreshDataListener {
        private WeakReference<AliyunListPlayerActivity> weakReference;

        public MyOnRefreshListener(AliyunListPlayerActivity weakReference) {
            this.weakReference = new WeakReference<AliyunListPlayerActivity>(weakReference);
        }

        @Override
        public void onRefresh() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onRefresh();
            }
        }

        @Override
        public void onLoadMore() {
            AliyunListPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onLoadMore();
            }
        }
    }




    /**
     * 4G切换到wifi
     */
    private void on4GToWifi() {
    }

    /**
     * wifi切换到4G
     */
    private void onWifiTo4G() {
    }

    /**
     * 网络断开
     */
    private void onNetDisconnected() {
    }

    /**
     * 网络没连接
     */
    private void onNetUnConnected() {
    }

    /**
     * 网络重新连接
     */
    private void onReNetConnected(boolean isReconnect) {
    }


}
