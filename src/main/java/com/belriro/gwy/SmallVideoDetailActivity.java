/*
 * Shows a pageable list of small videos in a SlidingRecyclerView, seeded from the video list, page
 * number and selected id passed in the launching intent. Each page selection reported by the
 * adapter records the position, posts a view-count update for that item, and near either end of
 * the list requests another page from the server. Forward pages are appended and tracked by
 * pageIndex; backward pages are inserted at the front and tracked by currentPage, and the view is
 * re-scrolled so the selected item stays in place. The isLoading and loadMoreFinish flags decide
 * whether a new request may start.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.adapter.VideoDetailsAdapter;
import com.belriro.parse.VideoHandler;
import com.belriro.util.Urls;
import com.belriro.view.video.SlidingRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小视频界面详情
 */
public class SmallVideoDetailActivity extends NewBaseActivity {

    private List<VideoInfo> videoInfoList = new ArrayList<>();
    private VideoDetailsAdapter mVideoDetailsAdapter;
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Last position reported by the adapter; used to keep the same item on screen when a backward
     * page is inserted at the front.
     */
    private int pageSelectedPosition;
    /**
     * Page number of the earliest loaded page, moved down by backward loads, while pageIndex
     * tracks the latest page for forward loads.
     */
    private int currentPage = 1;
    /**
     * Set once a forward page returns fewer than pageSize items, after which forward requests
     * return early.
     */
    private boolean loadMoreFinish;
    /**
     * Set while a page request is in flight, so only one runs at a time.
     */
    private boolean isLoading;

    @BindView(R.id.rv_video)
    SlidingRecyclerView rvVideo;


    private Unbinder unbinder;
    private String notid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video_detail);
        unbinder = ButterKnife.bind(this);
        // initData must run before initViews, which hands videoInfoList to the adapter and
        // searches it for the NOTID item.
        initData();
        initViews();
        initEvent();
        initViewData();
    }

    private void initData() {

        // Both counters start from the same extra; opened with PAGE_INDEX 3, the next forward
        // request asks for page 4 and the next backward one for page 2.
        currentPage = getIntent().getIntExtra("PAGE_INDEX",1);
        LogUtil.e("pageIndex ", "currentPage ==" + currentPage);
        pageIndex = getIntent().getIntExtra("PAGE_INDEX", 1);
        notid = getIntent().getStringExtra("NOTID");
        List<VideoInfo> videoInfos = (List<VideoInfo>) getIntent().getSerializableExtra("SMALL_VIDEO_LIST");
        if (videoInfos != null) {
            videoInfoList.addAll(videoInfos);
        }
    }

    private void initEvent() {

    }

    private void initViewData() {

    }

    private void initViews() {
        mVideoDetailsAdapter = new VideoDetailsAdapter(this, videoInfoList, new VideoDetailsAdapter.OnPageSelectedLister() {
            @Override
            public void onPageSelected(int position) {
                pageSelectedPosition = position;
                LogUtil.e("TAG", "pageIndex onPageSelected =" + position);
                // Within two items of the end: fetch the next page unless a page is still loading.
                // For example, with 10 items, reaching position 8 triggers a request.
                if (position >= videoInfoList.size() - 2) {
                    if (!isLoading) {
                        pageIndex++;
                        getDataRequest(1);
                    }
                } else if (position < 2) {
                    // Backward loading only runs while currentPage is above 1, so pages below 1
                    // are never requested.
                    if (currentPage > 1 && !isLoading) {
                        currentPage--;
                        getDataRequest(2);
                    }
                }
                // Every selection, including a return to an item already seen, posts a view-count
                // update for that item.
                updateCount(videoInfoList.get(position).getId());
            }
        });
        rvVideo.setAdapter(mVideoDetailsAdapter);
        // Starts on the item whose id matches the NOTID extra, or on the first item when NOTID is
        // empty or not found.
        rvVideo.scrollToPosition(getScrollToPosition(notid));
    }

    private int getScrollToPosition(String notid) {
        if (!TextUtils.isEmpty(notid)) {  //找到该 id 对应项的位置，作为当前播放项
            for (int i = 0; i < videoInfoList.size(); i++) {

                if (notid.equals(videoInfoList.get(i).getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mVideoDetailsAdapter) {
            // Pauses the adapter whenever the screen leaves the foreground; onDestroy releases it.
            mVideoDetailsAdapter.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mVideoDetailsAdapter) {
            mVideoDetailsAdapter.release();
        }
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * 获取数据
     */
    private void getDataRequest(final int direction) {
        // Only forward loads stop at the end; backward loads are limited by currentPage.
        if (loadMoreFinish && direction == 1) {
            return;
        }
        // Cleared only in the response callback, before the result code is checked.
        isLoading = true;
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        if (direction == 2) {
            // Backward requests ask for currentPage, forward requests for pageIndex; both were
            // already moved by the caller.
            params.put("page", currentPage);
            LogUtil.e("pageIndex", "currentPage ==" + currentPage);
        } else {
            params.put("page", pageIndex);
            LogUtil.e("pageIndex ", "pageIndex ==" + pageIndex);
        }
        params.put("size", pageSize);
        client.sendNormalRequest(1, Urls.getSmallVideoUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {

                isLoading = false;
                if (response.optInt("code") == 0) {
                    if (data != null) {
                        List<VideoInfo> videoLists = VideoHandler.getSmallVideoList(data);
                        // A non-zero code or null data leaves the list and loadMoreFinish
                        // unchanged. pageIndex or currentPage has already moved, so that page is
                        // skipped.
                        if (direction == 1) {
                            videoInfoList.addAll(videoLists);
                            // A short page means no further pages: 7 items with pageSize 10 set
                            // loadMoreFinish, while a full 10 keep it false.
                            if (videoLists.size() < pageSize) {
                                loadMoreFinish = true;
                            } else {
                                loadMoreFinish = false;
                            }
                            mVideoDetailsAdapter.notifyDataSetChanged();
                        } else {
                            videoInfoList.addAll(0, videoLists);
                            // Inserting n items ahead shifts the selected item by n; with 10
                            // inserted while position 1 is selected, the view scrolls to 11.
                            rvVideo.scrollToPosition(videoLists.size() + pageSelectedPosition);
                            mVideoDetailsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新指定视频的点击量
     */
    private void updateCount(String id) {
        // Sends only the item id; nothing in the list or adapter changes from this request.
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        client.sendNormalRequest(1, Urls.getUpfateSmallVideoUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {

                int code = response.optInt("code");

            }
        });
    }
}
