/*
 * Lists the courses of one teacher, identified by the "uid" argument, using the same
 * page-and-refresh flow as the author article list but through SchoolApiClient and the teacher
 * course endpoint. loadData resets pageIndex to 1 and load-more increments it. getDataRequest
 * skips the call while uid is empty. A successful reply clears courseList on page 1, appends the
 * parsed NewCourseInfo items, then updates load-more and AuthorCourseAdapter, which shares the
 * list. No divider decoration is added.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.AuthorCourseAdapter;
import com.belriro.parse.CourseHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能：作家简介--课程
 */

public class AuthorCourseFragment extends NewBaseFragment {
    /**
     * Sent as "uid"; when it is null or empty, getDataRequest sends nothing.
     */
    private String uid;
    private List<NewCourseInfo> courseList=new ArrayList<>();
    private AuthorCourseAdapter mCourseAdapter;
    private int pageIndex = 1;
    private int pageSize = 20;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    // 刷新监听。
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    // 加载更多监听。
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Next page is requested right away: after page 2 this asks for page 3.
            pageIndex++;
            getDataRequest();
        }
    };

    // Item点击监听。
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }
    };

    public static AuthorCourseFragment newInstance(String uid) {

        Bundle args = new Bundle();
        AuthorCourseFragment fragment = new AuthorCourseFragment();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // getArguments() is non-null only when the fragment came from newInstance.
        uid = getArguments().getString("uid");
    }

    @Override
    protected int getLayoutRes() {
        // Reuses the author article layout for its refresh_layout and recycler_view ids.
        return R.layout.fragment_authot_article;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.useDefaultLoadMore();// 使用默认的加载更多view。
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);// 刷新监听。
        mRecyclerView.setOnItemClickListener(mItemClickListener);// 单击监听。
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);// 加载更多的监听。

        // The adapter keeps courseList itself, so the list is only ever cleared and appended,
        // never reassigned.
        mCourseAdapter = new AuthorCourseAdapter(courseList);

        mRecyclerView.setAdapter(mCourseAdapter);
    }

    @Override
    public void loadData(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        pageIndex = 1;
        getDataRequest();
    }

    private void getDataRequest(){
        // Empty or null uid stops here before any client is created.
        if (TextUtils.isEmpty(uid)){
            return;
        }

        SchoolApiClient client=new SchoolApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid",uid);
        params.put("page",pageIndex);
        params.put("size",pageSize);
        client.sendNormalRequest(1,Urls.getTeacherCourseUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject dataObject) throws JSONException {

                // Called directly in the callback, unlike the article fragments, which post it
                // through a Handler.
                mRefreshLayout.setRefreshing(false);

                // Only code 0 with a data object changes the list; other replies stop the
                // spinner and, on load-more, step pageIndex back and end the loading footer.
                if (jsonObject.optInt("code")==0 && dataObject!=null){
                    if (pageIndex==1){
                        courseList.clear();
                    }

                    List<NewCourseInfo> newList= CourseHandler.getCourseList(dataObject);
                    courseList.addAll(newList);

                    // With pageSize 20, a reply of 7 courses ends load-more and a reply of 20
                    // keeps it on.
                    if (newList.size()<pageSize){
                        mRecyclerView.loadMoreFinish(false,false);
                    }else{
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    mCourseAdapter.notifyDataSetChanged();

                } else if (pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

}
