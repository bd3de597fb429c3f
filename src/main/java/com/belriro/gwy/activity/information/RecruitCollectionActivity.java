/*
 * Shows the user's favourited announcements as a paged list with pull-to-refresh and load-more.
 * Both gestures set pageIndex and call getArticleFavListRequest, which asks for one page of
 * pageSize items. Page 1 replaces the list and later pages are appended to it. Tapping an item
 * opens RecruitDetailActivity with that announcement's id, and an empty result hides the list
 * behind a no-data message.
 */
package com.belriro.gwy.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.sdd.jss.swiperecyclerviewlib.widget.DefaultItemDecoration;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.RecruitInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.RecruitCollectionAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.RecruitHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告收藏列表
 */
public class RecruitCollectionActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * One-based page counter shared by refresh and load-more. Each request keeps the page it asked
     * for, which decides whether its response replaces the list or appends to it.
     */
    private int pageIndex = 1;
    /**
     * Also the load-more threshold: a page shorter than this means there is nothing further to
     * load.
     */
    private int pageSize = 20;

    private List<RecruitInfo> recruitInfoList = new ArrayList<>(pageSize);
    private RecruitCollectionAdapter recruitCollectionAdapter;
    /**
     * Refresh always restarts from the first page. The old items stay on screen until the response
     * clears them.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
        pageIndex = 1;
        getArticleFavListRequest();
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        // The counter is advanced before the request, so the response handler sees a page above 1
        // and appends.
        pageIndex++;
        getArticleFavListRequest();
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recurit_collection);
        ButterKnife.bind(this);

        initView();
        initEvent();
        initViewData();
    }

    private void initView() {
        tvTitle.setText("公告收藏");
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener); // 设置Item点击事件
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);// 添加滚动到底监听
    }

    private void initViewData() {
        // 初始化RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.line),
                APPUtils.getScreenWidth(this), 1));
        mRecyclerView.useDefaultLoadMore(); // 使用默认的加载更多的View。
        recruitCollectionAdapter = new RecruitCollectionAdapter(recruitInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The id is read from recruitInfoList at the tapped position; the adapter is
                // backed by this same list.
                startActivity(new Intent(RecruitCollectionActivity.this, RecruitDetailActivity.class)
                        .putExtra("RECRUIT_ID", recruitInfoList.get(pos).getId()));
            }
        });
        mRecyclerView.setAdapter(recruitCollectionAdapter);

        loadData();
    }

    private void loadData() {
        // Shows the spinner for the first load, which is not started by a pull gesture.
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getArticleFavListRequest();
    }

    /**
     * 收藏列表
     */
    private void getArticleFavListRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        final int requestPage = pageIndex;
        params.put("page", requestPage);
        params.put("size", pageSize);
        client.sendNormalRequest(1, Urls.getArticleFavListUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (requestPage != pageIndex) {
                    return; // a newer request has replaced this one
                }
                // Stopping the spinner is posted to the current thread's message queue instead of
                // being done immediately. It runs before the result check, so the spinner also
                // stops on a failed response.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });

                if (response.optInt("code") == 0 && data != null) { // 成功
                    // On the first page the old items are dropped before the new ones are added,
                    // so a refresh replaces the list instead of duplicating it.
                    if (requestPage == 1) {
                        recruitInfoList.clear();
                        recruitCollectionAdapter.notifyDataSetChanged();
                    }

                    List<RecruitInfo> list = RecruitHandler.getRecruitList(data);
                    recruitInfoList.addAll(list);
                    recruitCollectionAdapter.notifyDataSetChanged();

                    // Visibility is based on the whole accumulated list, so a short or empty later
                    // page never shows the no-data message.
                    if (recruitInfoList.isEmpty()) {
                        tvNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    // 第一个参数表示是否加载失败；第二参数表示是否还有更多数据；
                    if (list.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                } else if (requestPage > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
