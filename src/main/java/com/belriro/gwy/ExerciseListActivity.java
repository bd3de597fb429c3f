/*
 * Lists special-practice exercises for one tab, fetched page by page, 20 items at a time, with a
 * POST that also sends the learning-area id. Pull-to-refresh, the retry button and the first load
 * all reset to page 1 and replace the list. Load-more advances the page and appends. Tapping an
 * item posts its id to a toggle endpoint. On success the item's is_set flips locally, its row is
 * redrawn and an EventBusInfo is posted on EventBus.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.ExerciseInfo;
import com.belriro.gwy.adapter.ExerciseAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseListActivity extends NewBaseActivity {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    private ExerciseAdapter mExerciseAdapter;
    /**
     * Defaults to "1" unless the launching intent carries a "tabId" extra.
     */
    private String tabId = "1";
    private List<ExerciseInfo> exerciseInfoList = new ArrayList<ExerciseInfo>();

    /**
     * Pages are 1-based. Page 1 replaces the list and any later page appends to it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);
        // Binding must follow setContentView, so that the @BindView fields are filled before
        // initEvent uses them.
        ButterKnife.bind(this);

        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("tabId")) {
            tabId = bundle.getString("tabId");
        }
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    private void initViewData() {
        rlNoData.setVisibility(View.GONE);
        mTitleTv.setText("专项练习");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        mExerciseAdapter = new ExerciseAdapter(exerciseInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setExerciseStatus(position);
            }
        });

        mRecyclerView.setAdapter(mExerciseAdapter);

        loadData();

        // The setRefreshing(true) that loadData posts runs after this line, so the spinner stays
        // visible until the response handler hides it.
        mRefreshLayout.setRefreshing(false);
    }

    private void loadData() {
        // Posted instead of called directly, so it runs after the current call finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });

        pageIndex = 1;
        getZxlxListRequest();

    }

    private void getZxlxListRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("city_id", ConfigManager.instance().getLearnAreaId());
        params.put("size", pageSize);
        params.put("page", pageIndex);
        params.put("tab", tabId);

        client.sendNormalRequest(Request.Method.POST, Urls.getZxlxList(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject dataJson, JSONObject headerJson) throws JSONException {

                // The spinner is hidden on every response, whatever the code.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                // The status code is read from dataJson, while the items are parsed from
                // headerJson.
                int retCode = dataJson.getInt("code");
                if (retCode == 0) {
                    // Example: two successful pages of 20 give 40 items; a later refresh clears
                    // them and reloads page 1.
                    if (pageIndex == 1) {
                        exerciseInfoList.clear();
                    }
                    exerciseInfoList.addAll(ExerciseHandler.getExerciseInfoList(headerJson));
                    mExerciseAdapter.notifyDataSetChanged();
                    // The no-data view depends on the whole list, so an empty later page does not
                    // show it once earlier items are loaded.
                    if (exerciseInfoList.isEmpty()) {
                        rlNoData.setVisibility(View.VISIBLE);
                    } else {
                        rlNoData.setVisibility(View.GONE);
                    }

                } else if (pageIndex > 1) {
                    pageIndex -= 1;
                }
            }
        });
    }

    /**
     * 切换专项练习的设置状态（is_set）
     */
    private void setExerciseStatus(final int position) {
        // Stale positions from a list that has since shrunk are ignored.
        if (position >= exerciseInfoList.size()) {
            return;
        }
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("scid", exerciseInfoList.get(position).getId());

        client.sendNormalRequest(Request.Method.POST, Urls.getZxlxSetUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject dataJson, JSONObject headerJson) throws JSONException {
                // Hides the loading view shown after the request is sent.
                ExerciseListActivity.this.hideLoading();
                int retCode = dataJson.getInt("code");
                if (retCode == 0) {
                    // 0 becomes 1, and any other value becomes 0.
                    if (exerciseInfoList.get(position).getIs_set() == 0) {
                        exerciseInfoList.get(position).setIs_set(1);
                    } else {
                        exerciseInfoList.get(position).setIs_set(0);
                    }
                    mExerciseAdapter.notifyItemChanged(position);
                    // Sent only after a successful toggle, so EventBus subscribers are told only
                    // of changes the server accepted.
                    EventBusInfo info = new EventBusInfo(3);
                    EventBus.getDefault().post(info);
                }
            }
        });

        // The loading view is shown after the request has been handed to the client.
        showLoading(this);
    }

    @OnClick({R.id.iv_back, R.id.load_btn_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ExerciseListActivity.this.finish();
                break;
            case R.id.load_btn_retry:
                // Retry reloads from page 1 and shows the spinner again.
                loadData();
                break;
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Unlike loadData, no setRefreshing(true) is posted here, because a pull gesture
            // already shows the spinner.
            pageIndex = 1;
            getZxlxListRequest();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the request is sent. A page that returns a nonzero code
            // is rolled back in the response handler, so the next load-more requests it again.
            pageIndex += 1;
            getZxlxListRequest();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
