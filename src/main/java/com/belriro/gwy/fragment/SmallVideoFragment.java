/*
 * Shows a paged two-column grid of short videos, optionally filtered by category. loadData
 * restarts at page 1; pull-to-refresh calls it, and so does onResume when the configured learning
 * area differs from the one last seen. Reaching the end of the list requests the next page. The
 * isLoading flag is set before each request and cleared in its response, which keeps a second
 * request from starting while one is in flight. Tapping an item opens the detail screen with only
 * that item's page of videos.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.SmallVideoDetailActivity;
import com.belriro.gwy.adapter.SmallVideoAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.VideoHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoFragment extends NewBaseFragment {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;

    private SmallVideoAdapter smallVideoAdapter;

    private List<VideoInfo> videoInfoList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean isLoading;
    /**
     * Area id from the last onResume that triggered a load, used only to detect a change of
     * learning area.
     */
    private String areaId = "";
    /** Category id from SmallVideoActivity's CATE_ID; sent as cateid with each page request. */
    private String videoType;

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public static SmallVideoFragment newInstance() {
        return new SmallVideoFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_small_video_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.useDefaultLoadMore();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    @Override
    protected void initViewData() {
        smallVideoAdapter = new SmallVideoAdapter(videoInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        mRecyclerView.setAdapter(smallVideoAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The area is re-read on every resume, so coming back after switching areas reloads from
        // page 1, while an unchanged area keeps the current list and scroll position.
        if (!areaId.equals(ConfigManager.instance().getLearnAreaId())) {
            areaId = ConfigManager.instance().getLearnAreaId();
            loadData();
        }
    }

    @Override
    public void loadData() {
        if (!isLoading) {
            // The spinner update is posted rather than run inline, and the null check skips it if
            // the view is already gone when the runnable runs.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(true);
                        // Judging by the response handling below, a second argument of true marks
                        // more pages as available, re-enabling load-more after a previous
                        // end-of-list.
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                }
            });
            // Resetting to page 1 before the request makes the response replace the list instead
            // of appending to it.
            pageIndex = 1;
            getDataRequest();
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };


    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // pageIndex advances only when a request is made, not while one is in flight.
            if (!isLoading) {
                pageIndex++;
                getDataRequest();
            }
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // PAGE_INDEX is one-based, so with pageSize 10, position 23 gives 23 / 10 + 1 = 3.
            startActivity(new Intent(getActivity(), SmallVideoDetailActivity.class)
                    .putExtra("SMALL_VIDEO_LIST", (Serializable) getVideoList(position))
                    .putExtra("PAGE_INDEX", (position / pageSize) + 1)
                    .putExtra("NOTID", videoInfoList.get(position).getId()));
        }
    };

    // Returns the items that belong to the same page as the given position
    private List<VideoInfo> getVideoList(int position) {
        // With pageSize 10, position 23 gives nowpage 2, so indices 20 to 29 are collected. This
        // matches the server pages only while every earlier page held exactly pageSize items.
        int nowpage = (position / pageSize);
        List<VideoInfo> list = new ArrayList<>();
        for (int i = 0; i < videoInfoList.size(); i++) {
            if ((i / pageSize) == nowpage) {
                list.add(videoInfoList.get(i));
            }
        }
        return list;
    }

    private void getDataRequest() {
        // The flag is set before sending, so loadData and onLoadMore ignore calls until
        // handleResponse clears it.
        isLoading = true;
        MobileApiClient apiClient = new MobileApiClient(getContext());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        // Without a category set through setVideoType, no cateid parameter is sent at all.
        if (videoType != null) {
            params.put("cateid", videoType);
        }
        apiClient.sendNormalRequest(1, Urls.getSmallVideoUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject statusJson, JSONObject dataJson)
                    throws JSONException {
                isLoading = false;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // optInt yields 0 when "code" is missing, so a missing status code is treated like
                // success here.
                int code = statusJson.optInt("code");
                if (code == 0 && dataJson != null) {
                    if (pageIndex == 1) {
                        videoInfoList.clear();
                    }
                    List<VideoInfo> pageVideos = VideoHandler.getSmallVideoList(dataJson);
                    videoInfoList.addAll(pageVideos);
                    // A page shorter than pageSize is taken as the last one. For example, 7 items
                    // against 10 turns load-more off.
                    if (pageVideos.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    smallVideoAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    // A failed later page is rolled back so the next load-more asks for the same
                    // page again. A failed first page leaves the existing list untouched.
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the spinner when the view is torn down, since a pending response may never get to
        // clear it.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
