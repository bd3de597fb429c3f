/*
 * Lists courses from course/courselist page by page, filtered by the extras it is opened with:
 * "vip" ("1" = member courses, from MemberActivity's 更多课程) and "ctagid" (the course tag of a
 * locked interview video, from InterviewTimuFragment); without ctagid the tag is the learning
 * area, as MemberActivity's short list sends it. A tap opens the course detail.
 */
package com.belriro.gwy.activity.course;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.MyCourseAdapter;
import com.belriro.parse.CourseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCourseListActivity extends NewBaseActivity {

    private SwipeRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private MyCourseAdapter mCourseAdapter;
    private List<NewCourseInfo> courseInfoList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course_list);
        ((TextView) findViewById(R.id.tv_title)).setText("课程列表");
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (SwipeRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore();
        mCourseAdapter = new MyCourseAdapter(courseInfoList);
        mRecyclerView.setAdapter(mCourseAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getDataRequest();
            }
        });
        mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                getDataRequest();
            }
        });
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", courseInfoList.get(position).getId());
                SysUtils.startAct(NewCourseListActivity.this, new CourseDetailActivity(), bundle);
            }
        });
        mRefreshLayout.setRefreshing(true);
        getDataRequest();
    }

    private void getDataRequest() {
        String ctagid = getIntent().getStringExtra("ctagid");
        Map<String, Object> params = new HashMap<>();
        params.put("tag", TextUtils.isEmpty(ctagid) ? ConfigManager.instance().getLearnAreaId() : ctagid);
        params.put("page", String.valueOf(pageIndex));
        params.put("size", String.valueOf(pageSize));
        params.put("vip", getIntent().getStringExtra("vip"));
        params.put("from", "android");
        new SchoolApiClient(this).sendNormalRequest("course/courselist", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject info) throws JSONException {
                mRefreshLayout.setRefreshing(false);
                if (json.optInt("code") == 0 && info != null) {
                    // Page one replaces the list; a short page is the last one.
                    if (pageIndex == 1) {
                        courseInfoList.clear();
                    }
                    List<NewCourseInfo> list = CourseHandler.getCourseList(info);
                    courseInfoList.addAll(list);
                    mRecyclerView.loadMoreFinish(courseInfoList.isEmpty(), list.size() == pageSize);
                    mCourseAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }
}
