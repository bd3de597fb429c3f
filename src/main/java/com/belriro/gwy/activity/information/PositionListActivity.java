/*
 * Shows a paged list of positions fetched from the server for the aid passed in the launching
 * intent, narrowed by education, major, politics, work-year and area filters. initData copies the
 * intent extras into the filter fields before initViewData sends the first page request, so that
 * request already carries them. Pull-to-refresh, load-more and results from the filter and area
 * screens all set pageIndex and then call getPositionListRequest. That method clears the shared
 * positionInfoList on page 1 and appends on later pages. Tapping a row opens its detail screen,
 * while the adapter's own click callback sends an add-job request and bumps the displayed count. A
 * provinces list is also fetched once and stored in ConfigManager.
 */
package com.belriro.gwy.activity.information;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.PositionInfo;
import com.belriro.gwy.PositionFilterActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.PositionAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.PositionHandler;
import com.belriro.util.ConfigManager;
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
    @BindView(R.id.tv_position_count)
    TextView tvPositionCount;

    private PositionAdapter mPositionAdapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by a
     * notify call; click positions from both listeners index into it.
     */
    private List<PositionInfo> positionInfoList = new ArrayList<>();
    /**
     * One-based page number sent as "page": loadData and refresh reset it to 1, and load-more
     * increments it before requesting.
     */
    private int pageIndex = 1;
    /**
     * Sent as "size" and compared with each returned page's length to decide whether more pages
     * may follow.
     */
    private int pageSize = 20;
    /**
     * Raised for every list request sent, so only the reply to the latest request is applied.
     */
    private int requestSerial;
    //请求下标数据
    private int jobDiffCount;
    private String departs_name;
    private String grade;//学历
    private String major;//专业
    private String zzmm;//政治面貌
    private String workyear;//工作经验
    /**
     * Sent with both the list request and the add-job request.
     */
    private String aid;

    /**
     * These codes route results from the filter and area screens in onActivityResult.
     */
    private static final int FILTER_REQUEST_CODE = 0x22;
    private static final int AREA_REQUEST_CODE = 0x23;

    private String province_id;//省份
    private String city_id;//市   含 "999" 为全省
    /**
     * Built in onActivityResult as either the province id alone or "province,city"; while null or
     * empty, no area filter is sent.
     */
    private String city_ids;//多个以英文逗号拼接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_list);
        // Binding must happen before initEvent and initViewData, which call methods on the bound
        // views and would otherwise hit null fields.
        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        departs_name = getIntent().getStringExtra("departs_name");
        grade = getIntent().getStringExtra("grade");
        major = getIntent().getStringExtra("major");
        zzmm = getIntent().getStringExtra("zzmm");
        workyear = getIntent().getStringExtra("workyear");
        aid = getIntent().getStringExtra("aid");

    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    private void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();//使用默认的加载更多的View
        // Only rows whose is_addjob is 0 send an add-job request; taps on rows already added do
        // nothing here.
        mPositionAdapter = new PositionAdapter(positionInfoList, PositionListActivity.this, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (positionInfoList.get(position).getIs_addjob() == 0) {
                    addPositionRequest(position, positionInfoList.get(position).getId());
                }
            }
        });
        mRecyclerView.setAdapter(mPositionAdapter);
        loadData();

        // Runs independently of the list request; its result only updates ConfigManager.
        getProvincesListRequest();
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Restarting at page 1 makes the response replace the list instead of appending to it.
            pageIndex = 1;
            getPositionListRequest();
        }
    };


    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Advances before requesting, e.g. after pages 1 and 2 are shown pageIndex becomes 3
            // and the response is appended.
            pageIndex++;
            getPositionListRequest();
        }
    };


    private void loadData() {
        // Shows the spinner for loads not started by a swipe; every list response hides it again.
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getPositionListRequest();
    }




    /**
     * 职位列表
     */
    private void getPositionListRequest() {
        final int serial = ++requestSerial;
        MobileApiClient mClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("aid", aid);
        // Each optional filter is added only when non-empty, so the server sees the key absent
        // rather than an empty value.
        if (!TextUtils.isEmpty(major)) {
            params.put("major", major);
        }
        if (!TextUtils.isEmpty(zzmm)) {
            params.put("politics", zzmm);
        }
        if (!TextUtils.isEmpty(workyear)) {
            params.put("pwork", workyear);
        }
        if (!TextUtils.isEmpty(grade)) {
            params.put("edu", grade);
        }
        if (!TextUtils.isEmpty(city_ids)) {
            params.put("city_ids", city_ids);
        }
        mClient.sendNormalRequest(1, Urls.getPositionListUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject defResults, JSONObject data) throws JSONException {
                if (serial != requestSerial) {
                    return;
                }

                // The spinner is hidden on every response, including failures, before the code is
                // checked.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                int code = defResults.optInt("code");
                // A non-zero code or a null data object leaves the list and the count untouched.
                if (code == 0 && data != null) {
                    // On the first page old rows are cleared before appending, so a refresh or a
                    // filter change replaces the results.
                    if (pageIndex == 1) {
                        positionInfoList.clear();
                        mPositionAdapter.notifyDataSetChanged();
                    }
                    // The server's count is shown as is; addPositionRequest later increments this
                    // same field locally.
                    jobDiffCount = data.optInt("jobdiff_count");
                    List<PositionInfo> tempList = PositionHandler.getPositionInfoList(data);
                    positionInfoList.addAll(tempList);
                    mPositionAdapter.notifyDataSetChanged();

                    tvPositionCount.setText(String.valueOf(jobDiffCount));

                    // Switches between the empty-state layout and the list based on the
                    // accumulated list, not just this page.
                    if (positionInfoList.isEmpty()) {
                        llNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // A page shorter than pageSize passes false as the second argument, a full
                    // page passes true; e.g. with size 20, 13 rows gives false and 20 rows gives
                    // true.
                    if (tempList.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                } else {
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Opens the detail screen with post_detail_id, which is a different field from the
            // getId value used for adding a job.
            startActivity(new Intent(PositionListActivity.this, PositionDetailActivity.class).putExtra("position_id", positionInfoList.get(position).getPost_detail_id()));

        }
    };

    /**
     * 加入岗位
     */
    private void addPositionRequest(final int index, String post_id) {
        MobileApiClient mClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        // The caller passes the row's getId value here.
        params.put("post_id", post_id);
        params.put("aid", aid);
        mClient.sendNormalRequest(1, Urls.getAddJobUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject defResults, JSONObject data) throws JSONException {
                // Pairs with the showLoading call made right after the request is sent.
                hideLoading();
                int code = defResults.optInt("code");
                if (code == 0) {
                    // On success only the affected row is marked added and redrawn, and the count
                    // is pre-incremented so the new value is shown, e.g. 5 becomes 6.
                    positionInfoList.get(index).setIs_addjob(1);
                    mPositionAdapter.notifyItemChanged(index);
                    tvPositionCount.setText(String.valueOf(++jobDiffCount));
                }
            }
        });
        showLoading(this);
    }

    @OnClick({R.id.rl_city, R.id.iv_back,R.id.rl_filter,R.id.rl_position})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_filter://筛选
                // Current filter values are passed so the filter screen starts from them; its
                // result comes back under FILTER_REQUEST_CODE.
                Intent intent = new Intent(PositionListActivity.this, PositionFilterActivity.class);
                intent.putExtra("FROM", "PositionListActivity");
                intent.putExtra("grade", grade);
                intent.putExtra("zzmm", zzmm);
                intent.putExtra("workyear", workyear);
                intent.putExtra("major", major);
                startActivityForResult(intent, FILTER_REQUEST_CODE);
                break;
            case R.id.rl_city://地址选择
                // The previous province and city ids are passed along; the result comes back under
                // AREA_REQUEST_CODE.
                Intent areaIntent = new Intent(PositionListActivity.this, PositionAreaActivity.class);
                areaIntent.putExtra("province_id",province_id);
                areaIntent.putExtra("city_id",city_id);
                startActivityForResult(areaIntent, AREA_REQUEST_CODE);
                break;
            case R.id.rl_position://我的岗位列表
                Intent myPositionIntent = new Intent(PositionListActivity.this, MyPositionListActivity.class);
                startActivity(myPositionIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null intent changes the filters; a cancelled screen leaves
        // them and the list as they were.
        if(FILTER_REQUEST_CODE == requestCode){
            if(Activity.RESULT_OK == resultCode){
                if(data != null){
                    // All four filters are overwritten, and any that come back null or empty are
                    // then left out of the next request.
                    grade = data.getStringExtra("grade");
                    major = data.getStringExtra("major");
                    zzmm = data.getStringExtra("zzmm");
                    workyear = data.getStringExtra("workyear");
                    loadData();
                }
            }
        }else if(AREA_REQUEST_CODE == requestCode){
            if(Activity.RESULT_OK == resultCode){
                if(data != null){
                    province_id = data.getStringExtra("province_id");
                    city_id = data.getStringExtra("city_id");
                    //为全省或未选市时只传省份
                    if(!TextUtils.isEmpty(city_id) && city_id.contains("999")){
                        city_ids = province_id;
                    }else if(TextUtils.isEmpty(city_id)){
                        city_ids = province_id;
                    }else{
                        city_ids = province_id+","+city_id;
                    }
                    String city_name = data.getStringExtra("city_name");
                    tvCity.setText(city_name);
                    //地址选中变高亮
                    tvCity.setTextColor(Color.WHITE);
                    rlCity.setBackgroundResource(R.drawable.common_red_2dp);
                    ivXiabiao.setImageResource(R.drawable.ic_white_triangle);
                    // Reloads from page 1 so the new area filter replaces the previous results.
                    loadData();
                }
            }
        }
    }

    /**
     * 获取岗位省份列表
     */
    private void getProvincesListRequest() {
        HttpApiClient mClient = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        mClient.sendNormalRequest(0, Urls.getPositionHomeUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject defResults, JSONObject data) throws JSONException {
                hideLoading();
                int code = defResults.optInt("code");
                // This endpoint's success code is 200, unlike the list and add-job requests, which
                // check for 0.
                if (code == 200) {
                    if (data != null) {
                        // Both values are stored as raw strings; a missing key yields an empty
                        // string from optString.
                        String version = data.optString("version");
                        String provinces = data.optString("provinces");
                        ConfigManager.instance().setPositionAreaVersion(version);
                        ConfigManager.instance().setPositionArea(provinces);
                    }
                }
            }
        });
    }
}
