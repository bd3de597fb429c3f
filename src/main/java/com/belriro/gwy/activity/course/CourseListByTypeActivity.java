/*
 * Lists courses of one category for the configured course area, loading course/search in pages of
 * 15 into a SwipeRecyclerView; tag_id comes from the intent and defaults to 0. loadData starts
 * over from page one and also serves pull-to-refresh, while the load-more callback advances
 * pageIndex and calls getDataRequest directly. isLoading is set when a request starts and cleared
 * when its response arrives, and both entry points skip a new request while it is set. The
 * response handler clears the list on page one, appends the parsed courses and tells the view
 * whether more pages exist.
 */
package com.belriro.gwy.activity.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.CourseAdapter;
import com.belriro.parse.CourseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListByTypeActivity extends NewBaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private CourseAdapter mNewCourseAdapter;
    private List<NewCourseInfo> courseInfoList = new ArrayList<>();
    /**
     * Next page to request. loadData resets it to 1, and the load-more callback increments it.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private int tag_id = 0;//当前分类id
    private boolean isLoading; // 是否在加载数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course_list);
        ButterKnife.bind(this);
        initView();
        initEvent();
        initViewData();
    }

    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        // The header text is taken as-is from the COURSE_TYPE extra.
        tvTitle.setText(getIntent().getStringExtra("COURSE_TYPE"));

    }

    protected void initEvent() {
        // 刷新监听。
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        // Item点击监听。
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        // 加载更多监听。
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);

    }

    protected void initViewData() {
        // The adapter wraps courseInfoList itself, so appending rows and calling
        // notifyDataSetChanged is enough to show them.
        mNewCourseAdapter = new CourseAdapter(courseInfoList);
        mRecyclerView.setAdapter(mNewCourseAdapter);
        tag_id = getIntent().getIntExtra("tag_id",0);
        loadData();
    }


    @OnClick({R.id.tv_cancel})
    public void onClick() {
        this.finish();
    }


    /**
     * 下拉刷新。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    /**
     * 加载更多
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests the next page only when no request is in flight.
            if (!isLoading) {
                pageIndex ++ ;
                getDataRequest();
            }
        }
    };


    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // The adapter position is used directly as the list index, and a null entry is
            // ignored.
            NewCourseInfo newCourseInfo = courseInfoList.get(position);
            if (newCourseInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", newCourseInfo.getId());
                SysUtils.startAct(CourseListByTypeActivity.this, new CourseDetailActivity(), bundle);
            }
        }
    };

    /**
     * 加载课程列表
     */
    public void loadData() {
        if (!isLoading) {
            // Posted to turn on the refresh spinner after the current message.
            // loadMoreFinish(false, true) also resets the footer so further pages can be
            // requested.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(true);
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                }
            });

            pageIndex = 1;
            getDataRequest();
        }
    }

    private void getDataRequest() {
        isLoading = true;
        SchoolApiClient apiClient = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("tag", tag_id);
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("areaid", ConfigManager.instance().getCourseAreaId());

        apiClient.sendNormalRequest("course/search", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject json) throws JSONException {
                isLoading = false;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                int code = response.optInt("code");
                if (code == 0 && json != null) {
                    // Page one replaces the list, so a refresh does not duplicate entries.
                    if (pageIndex == 1)
                        courseInfoList.clear();
                    List<NewCourseInfo> list = CourseHandler.getCourseList(json);
                    courseInfoList.addAll(list);
                    // Example: 15 parsed courses keep load-more enabled, while 9 mark the end. A
                    // non-zero code or a null json leaves the list unchanged and, on load-more,
                    // steps pageIndex back and ends the footer.
                    if (list.size() < pageSize) {//最后一页不显示更多
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    mNewCourseAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

}
