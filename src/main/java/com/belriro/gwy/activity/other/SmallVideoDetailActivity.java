/*
 * Plays small videos as a vertically paged list, starting from the list, page number and video id
 * carried in the intent. The adapter reports every page change. Near the end of the list a request
 * for the next page goes out, and near the start one for the previous page. Every selection also
 * posts a count update for that video's id. Playback is paused with the activity and released on
 * destroy, before the view bindings are cleared.
 */
package com.belriro.gwy.activity.other;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.forward.androids.utils.LogUtil;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.VideoDetailsAdapter;
import com.belriro.util.Urls;
import com.belriro.view.video.SlidingRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoDetailActivity extends NewBaseActivity {

    @BindView(R.id.rv_video)
    SlidingRecyclerView rvVideo;

    private List<VideoInfo> videoInfoList = new ArrayList<>();
    private VideoDetailsAdapter mVideoDetailsAdapter;
    private Unbinder unbinder;
    /**
     * Page number for forward requests; it starts at PAGE_INDEX and is raised before each request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Page number for backward requests; it starts at PAGE_INDEX and is lowered before each
     * request, and onPageSelected never takes it below 1.
     */
    private int currentPage = 1;
    private String notid;
    /**
     * When true, forward (tag 1) requests are skipped, but backward ones still go out.
     */
    private boolean loadMoreFinish;
    private int pageSelectedPosition;
    private int nextPageRequestedForSize = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video_detail);
        unbinder = ButterKnife.bind(this);
        initData();
        initViews();
        initEvent();
        initViewData();
    }

    private void initData() {
        currentPage =  getIntent().getIntExtra("PAGE_INDEX", 1);;
        LogUtil.e("pageIndex ","currentPage ==" + currentPage);
        pageIndex =  getIntent().getIntExtra("PAGE_INDEX", 1);
        notid = getIntent().getStringExtra("NOTID");
        List<VideoInfo> videoList = (List<VideoInfo>) getIntent().getSerializableExtra("SMALL_VIDEO_LIST");
        if(videoList!=null){
            videoInfoList.addAll(videoList);
        }

    }

    private void initViews() {
        mVideoDetailsAdapter = new VideoDetailsAdapter(this, videoInfoList, new VideoDetailsAdapter.OnPageSelectedLister() {
            @Override
            public void onPageSelected(int selectPosition) {
                pageSelectedPosition = selectPosition;
                LogUtil.e("TAG", "pageIndex onPageSelected =" + selectPosition);
                // With 10 items, the first selection of position 8 or 9 raises pageIndex and asks for
                // the next page. Selecting 0 or 1 while currentPage is 3 lowers it to 2 and asks for page
                // 2. The forward check runs first, so with 2 or fewer items every selection goes
                // forward.
                if (selectPosition >= videoInfoList.size() - 2) {
                    if (nextPageRequestedForSize != videoInfoList.size()) {
                        nextPageRequestedForSize = videoInfoList.size();
                        pageIndex++;
                        //滑到倒数第2条时提前加载下一页
                        getDataRequest(1);
                    }
                } else if (selectPosition < 2 && currentPage>1) {
                    //滑到前两条时加载上一页
                     currentPage--;
                    getDataRequest(2);
                }
                // This runs on every selection, after any page request has been sent.
                updateCount(videoInfoList.get(selectPosition).getId());
            }
        });
        rvVideo.setAdapter(mVideoDetailsAdapter);
        // Opens on the video whose id matches NOTID, or on the first item otherwise.
        int selectPostion = getScrollToPosition(notid);
        rvVideo.scrollToPosition(selectPostion);
    }

    /**
     * Returns the index of the first item whose id equals notid; a null or empty notid, or no
     * match, gives 0.
     */
    private int getScrollToPosition(String notid) {
        int index =0;
         if(!TextUtils.isEmpty(notid)){
             for(int i = 0; i < videoInfoList.size(); i ++){
                 if(notid.equals(videoInfoList.get(i).getId())){
                    index = i;
                     break;
                 }
             }
         }
        return index;
    }


    private void initEvent() {

    }

    private void initViewData() {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the adapter's playback whenever the screen leaves the foreground.
        if (mVideoDetailsAdapter != null) {
            mVideoDetailsAdapter.pause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoDetailsAdapter != null) {
            mVideoDetailsAdapter.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }

    }



    /**
     * Tag 2 asks for currentPage and any other tag asks for pageIndex; both use a page size of 10.
     */
    private void getDataRequest(int tag) {
        if (loadMoreFinish && tag == 1) {
            return;
        }
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        if(tag == 2){
            params.put("page", currentPage);
            LogUtil.e("pageIndex","currentPage ==" +currentPage);
        }else{
            params.put("page", pageIndex);
            LogUtil.e("pageIndex ","pageIndex ==" +pageIndex);
        }


        params.put("size", pageSize);
        client.sendNormalRequest(1, Urls.getSmallVideoUrl(), params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject json, JSONObject baseJson) throws JSONException {
                json.optInt("code");
            }
        });
    }


    /**
     * Sends the selected video's id to the update endpoint each time a page is selected.
     */
    private void updateCount(String id) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        client.sendNormalRequest(1, Urls.getUpfateSmallVideoUrl(), params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject json, JSONObject baseJson) throws JSONException {
                json.optInt("code");
            }
        });
    }




}
