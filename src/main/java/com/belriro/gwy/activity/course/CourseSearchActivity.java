package com.belriro.gwy.activity.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.CourseAdapter;
import com.belriro.parse.CourseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程搜索: keyword search over the courses of the chosen area ("course/search"), paged 15 per
 * request; a result row opens CourseDetailActivity through CourseHolder.
 */
public class CourseSearchActivity extends NewBaseActivity {

    private SwipeRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private EditText editContent;

    private int pageIndex = 1;
    private int pageSize = 15;
    private List<NewCourseInfo> courseInfoList = new ArrayList<>();
    private CourseAdapter mCourseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        editContent = findViewById(R.id.edit_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        mCourseAdapter = new CourseAdapter(courseInfoList);
        mRecyclerView.setAdapter(mCourseAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                getDataRequest();
            }
        });
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SysUtils.hideSoftKeyboard(CourseSearchActivity.this);
                    if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                        ToastUtils.show(CourseSearchActivity.this, "请输入您要搜索的课程");
                    } else {
                        loadData();
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.hideSoftKeyboard(CourseSearchActivity.this);
                finish();
            }
        });
    }

    /** Starts a new search from page 1. */
    public void loadData() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                mRecyclerView.loadMoreFinish(false, true);
            }
        });
        pageIndex = 1;
        getDataRequest();
    }

    private void getDataRequest() {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("keywords", editContent.getText().toString().trim());
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("areaid", ConfigManager.instance().getCourseAreaId());
        client.sendNormalRequest("course/search", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject json) throws JSONException {
                mRefreshLayout.setRefreshing(false);
                if (response.optInt("code") == 0 && json != null) {
                    if (pageIndex == 1) {
                        courseInfoList.clear();
                    }
                    List<NewCourseInfo> list = CourseHandler.getCourseList(json);
                    courseInfoList.addAll(list);
                    mRecyclerView.loadMoreFinish(courseInfoList.isEmpty(), list.size() >= pageSize);
                    mCourseAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }
}
