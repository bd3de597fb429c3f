/*
 * Shows the user's past mock-exam reports as a paged list and opens a report's result page when an
 * item is tapped. Pull-to-refresh resets pageIndex to 1 and load-more increments it, and both then
 * call getDataListRequest. Its response clears mockInfoList only for page 1 and otherwise appends,
 * so the list holds every page loaded so far. Tapping an item fetches that report and, on success,
 * starts ExerciseResultActivity with the exam's details in a bundle. Views are bound in onCreate
 * and unbound in onDestroy.
 */
package com.belriro.gwy.activity.exam;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.MockReportInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.MokaoHistoryAdapter;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.DateUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模考历史页面
 */
public class MokaoHistoryActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView mTitleTv;          // 标题

    @BindView(R.id.tv_submit)
    TextView mSubmit;

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * pageIndex is 1-based and sent as "page". The response handler replaces the rows for page 1,
     * appends later pages, and drops a page above pageIndex, which a refresh has overtaken.
     */
    private int pageIndex = 1, pageSize = 20;
    private MokaoHistoryAdapter adapter;
    private Unbinder unbinder;
    /**
     * Holds every loaded page in order, and the item click handler reads it by row position.
     */
    private List<MockReportInfo> mockInfoList = new ArrayList<>();

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
        pageIndex = 1;
        getDataListRequest();
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        pageIndex ++;
        getDataListRequest();
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // position indexes mockInfoList directly. For example, tapping the 21st row after two
            // full pages of 20 reads index 20, which is the first item of page 2.
            MockReportInfo info = mockInfoList.get(position);
            getExerciseResult(info);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mokao_history);
        ImmersionBar.with(this).navigationBarColor(R.color.translucent)
                .statusBarDarkFont(true).init();
        // Binding must come before initView, which uses mRecyclerView, and the Unbinder is kept
        // for onDestroy.
        unbinder = ButterKnife.bind(this);
        initView();
        initEvent();
        initViewData();
    }

    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
    }

    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    protected void initViewData() {
        mTitleTv.setText("模考报告");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        adapter = new MokaoHistoryAdapter(mockInfoList);
        mRecyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // The spinner is shown by hand because setRefreshing(true) does not fire the refresh
        // listener, so page 1 is then requested directly.
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getDataListRequest();
    }

    /**
     * 获取数据
     */
    private void getDataListRequest() {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> parammaps = new HashMap<>();
        parammaps.put("page", pageIndex);
        parammaps.put("size", pageSize);

        // Each request uses pageIndex as it is when the request is built. For example, the second
        // load-more sends page=3 and size=20.
        final int requestPage = pageIndex;
        apiClient.sendNormalRequest(1, Urls.getMockhistoryUrl(), parammaps, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                int code = jsonObject.getInt("code");
                // The bound view is null once onDestroy has unbound it, so a late response
                // must not touch it.
                if (mRefreshLayout != null){
                    mRefreshLayout.setRefreshing(false);
                }
                if (code == 0 && requestPage <= pageIndex) {
                    // Page 1 (the first load or a refresh) drops the old rows, and later pages
                    // append. For example, page 3 adds items 41 to 60 after the 40 already shown.
                    if (requestPage <= 1) {
                        mockInfoList.clear();
                    }
                    mockInfoList.addAll(ExerciseHandler.getMockReportInfoList(data));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 查看模考历史报告详情
     */
    private void getExerciseResult(MockReportInfo mMockReportInfo) {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> parammaps = new HashMap<String, Object>();
        // The exercise id goes into both the URL and the "id" parameter.
        parammaps.put("id", mMockReportInfo.getExerciseId());

        apiClient.sendNormalRequest(0, Urls.getMockReportUrl(mMockReportInfo.getExerciseId()),
                parammaps, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                hideLoading();
                int code = jsonObject.getInt("code");

                if (code == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    if (mMockReportInfo != null) {
                        bundle.putInt("exerciseId", mMockReportInfo.getExerciseId());
                        bundle.putString("mockTime", DateUtils.getStrFormat(mMockReportInfo.getExamStart()));
                        bundle.putString("mockTitle", mMockReportInfo.getTitle());
                        // mockSort joins the two numbers with a slash, so 12 and 300 give
                        // "12/300".
                        bundle.putString("mockSort", mMockReportInfo.getMysort() + "/" + mMockReportInfo.getSubmitAll());
                    }
                    SysUtils.startAct(MokaoHistoryActivity.this, new ExerciseResultActivity(), bundle, true);
                }
            }
        });

        // The loading dialog is shown after the request is handed to the client, and the response
        // handler hides it before it checks the code.
        showLoading(this, "请稍等");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefreshLayout != null){
            mRefreshLayout.setRefreshing(false);
        }
        // unbind runs after the spinner is stopped, because it nulls mRefreshLayout.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back, R.id.tv_title, R.id.tv_submit})
    public void onClick(View view) {
        // Only the back icon has an action here. Clicks on the title and the submit text are bound
        // but match no case.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
