/*
 * Shows a paged list of positions filtered by grade, major, zzmm, workyear, department name and
 * area. onCreate reads the filters from the launching Intent, wires the refresh, load-more and
 * item listeners, builds the adapter and sends the first request. Every request goes through
 * getPositionListRequest, which reads the shared pageIndex and filter fields. The reply replaces
 * positionInfoList when page 1 was asked for and appends to it otherwise, and the adapter reads
 * that same list. The area and filter screens return new values through onActivityResult, which
 * reloads from page 1.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.PositionInfo;
import com.belriro.gwy.adapter.PositionAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.PositionHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionListActivity extends NewBaseActivity {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.iv_xiabiao)
    ImageView ivXiabiao;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;


    private PositionAdapter mPositionAdapter;
    private String grade = "";
    private String major = "";
    private String zzmm = "";
    private String workyear = "";
    private String departs_name;
    /**
     * Both stay null until the area screen returns a result, so the first request goes out with
     * null province and city values.
     */
    private String province_id, city_id;

    /**
     * The adapter is given this same list instance, so changes made here show once
     * notifyDataSetChanged is called.
     */
    private List<PositionInfo> positionInfoList = new ArrayList<>();

    /**
     * A 1-based page counter shared by refresh, load-more and the response handler; for example,
     * after two successful load-mores it is 3.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Raised for every request sent, so only the reply to the latest request is applied.
     */
    private int requestSerial;

    /**
     * These codes let onActivityResult tell the filter screen's result from the area screen's.
     */
    private static final int FILTER_REQUEST_CODE = 34;
    private static final int AREA_REQUEST_CODE = 35;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_list);
        ButterKnife.bind(this);

        // Order matters: initData must fill the filter fields before initViewData sends the first
        // request.
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        // Any extra missing from the Intent sets its field to null, replacing the "" default, and
        // that null goes into the request map unchanged.
        departs_name = getIntent().getStringExtra("departs_name");
        grade = getIntent().getStringExtra("grade");
        major = getIntent().getStringExtra("major");
        zzmm = getIntent().getStringExtra("zzmm");
        workyear = getIntent().getStringExtra("workyear");
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }


    private void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        // The click position indexes positionInfoList directly, so adapter rows must match that
        // list one to one.
        mPositionAdapter = new PositionAdapter(positionInfoList, this, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(PositionListActivity.this, PositionDetailActivity.class)
                        .putExtra("position_id", positionInfoList.get(position).getId()));
            }
        });
        mRecyclerView.setAdapter(mPositionAdapter);

        loadData();
    }

    private void loadData() {

        // The spinner is turned on by hand because this path is not started by a swipe.
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getPositionListRequest();
    }

    /**获取职位列表*/
    private void getPositionListRequest() {
        // Captured for each call; an earlier, slower reply finds requestSerial already larger and
        // is dropped.
        final int serial = ++requestSerial;
        HttpApiClient httpApiClient = new HttpApiClient(this);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("page", pageIndex);
        paramMap.put("size", pageSize);
        paramMap.put("grade", grade);
        paramMap.put("major", major);
        paramMap.put("zzmm", zzmm);
        paramMap.put("workyear", workyear);
        paramMap.put("deptname", departs_name);
        paramMap.put("province_id", province_id);
        // Any city id containing "999" is sent as "0"; null or empty ids are sent unchanged.
        if (!TextUtils.isEmpty(city_id) && city_id.contains("999")) {
            paramMap.put("city_id", "0");
        } else {
            paramMap.put("city_id", city_id);
        }
        httpApiClient.sendNormalRequest(0, Urls.getPositionUrl(), paramMap, new HttpApiListener() {

            @Override
            public void handleResponse(JSONObject rootData, JSONObject responseData) throws JSONException {
                // Stale replies return before touching the spinner or the list, so only the newest
                // request ends the refresh.
                if (serial != requestSerial) {
                    return;
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });

                // On a non-200 code or null data, the list and title keep their old values and a
                // load-more page is stepped back so it can be requested again.
                if (rootData.optInt("code") == 200 && responseData != null) {
                    // Page 1 means a refresh or new filters, so the old rows are cleared before
                    // the new ones are added; later pages only append.
                    if (pageIndex == 1) {
                        positionInfoList.clear();
                        mPositionAdapter.notifyDataSetChanged();
                    }

                    JSONObject jsonObject = responseData.optJSONObject("pagination");
                    if (jsonObject != null) {
                        // The title shows the count from the server's pagination object, not the
                        // number of rows loaded so far.
                        tvTitle.setText("共检索出" + jsonObject.optString("count") + "条结果");
                    }

                    List<PositionInfo> infoList = PositionHandler.getPositionInfoList(responseData);
                    positionInfoList.addAll(infoList);
                    mPositionAdapter.notifyDataSetChanged();

                    // This checks the whole list, so an empty later page does not hide rows that
                    // are already loaded.
                    if (positionInfoList.isEmpty()) {
                        llNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    // Only a full page passes true as the second argument. With pageSize 20, a
                    // reply of 12 rows passes false and a reply of 20 rows passes true.
                    if (infoList.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }

                } else if (pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });

    }

    /**刷新*/
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        public void onRefresh() {
            // A swipe already shows the spinner, so unlike loadData this path does not call
            // setRefreshing(true).
            pageIndex = 1;
            getPositionListRequest();
        }
    };

    /**加载更多*/
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // pageIndex is raised before the request is sent. A failed request steps it back, so
            // the next load-more asks for that page again.
            pageIndex++;
            getPositionListRequest();
        }
    };

    /**
     * Item clicks from the list view itself do nothing; taps on rows are handled by the
     * MyItemClickListener given to the adapter.
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {

        }
    };

    @OnClick({R.id.iv_back, R.id.rl_city, R.id.rl_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_city:
                // The current province and city are passed so the area screen can open on them.
                Intent areaIntent = new Intent(this, PositionAreaActivity.class);
                areaIntent.putExtra("province_id", province_id);
                areaIntent.putExtra("city_id", city_id);
                startActivityForResult(areaIntent, AREA_REQUEST_CODE);
                break;
            case R.id.rl_filter:
                Intent filterIntent = new Intent(this, PositionFilterActivity.class);
                // "FROM" tells the filter screen which screen launched it, alongside the current
                // filter values.
                filterIntent.putExtra("FROM", "PositionListActivity");
                filterIntent.putExtra("grade", grade);
                filterIntent.putExtra("zzmm", zzmm);
                filterIntent.putExtra("workyear", workyear);
                filterIntent.putExtra("major", major);
                startActivityForResult(filterIntent, FILTER_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FILTER_REQUEST_CODE == requestCode) {
            // A cancelled result or missing data keeps the old filters and the list unchanged.
            if (RESULT_OK == resultCode && data != null) {
                // Extras missing from the result become null and are sent as null filters in the
                // next request.
                grade = data.getStringExtra("grade");
                major = data.getStringExtra("major");
                zzmm = data.getStringExtra("zzmm");
                workyear = data.getStringExtra("workyear");
                loadData();
            }
        } else if (AREA_REQUEST_CODE == requestCode) {
            if (RESULT_OK == resultCode && data != null) {
                province_id = data.getStringExtra("province_id");
                city_id = data.getStringExtra("city_id");
                // After a pick, the city chip is restyled with white text, a red background and a
                // white triangle; nothing in this class sets it back.
                tvCity.setText(data.getStringExtra("city_name"));
                tvCity.setTextColor(0xffffffff);
                rlCity.setBackgroundResource(R.drawable.common_red_2dp);
                ivXiabiao.setImageResource(R.drawable.ic_white_triangle);
                loadData();
            }
        }
    }
}
