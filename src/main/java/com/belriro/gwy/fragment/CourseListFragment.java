/*
 * Lists courses in pages from the school API's "course/search", filtered by the learning area
 * stored in ConfigManager and by the "face" value given in the arguments. Refresh and load-more
 * share pageIndex and the isLoading guard, and they merge results into courseInfoList the same way
 * CouponFragment does, but without an empty-state view. onResume reloads from page 1 whenever the
 * configured area differs from the last one seen. Tapping a row opens SchoolDetailActivity for
 * that course.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.NewCourseInfo;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.R;
import com.belriro.gwy.SchoolDetailActivity;
import com.belriro.gwy.adapter.NewCourseAdapter;
import com.belriro.parse.CourseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListFragment extends NewBaseFragment {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Sent as the "face" parameter; it stays null when the fragment has no arguments.
     */
    private String type;
    private List<NewCourseInfo> courseInfoList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 15;
    private boolean isLoading;
    /**
     * Holds the area id last loaded. Because it starts empty, the first onResume reloads whenever
     * the configured id differs from the empty string.
     */
    private String areaId = "";

    private NewCourseAdapter mNewCourseAdapter;

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            loadData();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            // The page is advanced only when no request is already running, so no page is skipped.
            if (!isLoading) {
                pageIndex = pageIndex + 1;
                getDataRequest();
            }
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View itemView, int position) {

            // The click position is used directly as an index into courseInfoList, which the
            // adapter also displays, so the two stay aligned.
            NewCourseInfo course = courseInfoList.get(position);
            if (course != null) {
                Bundle bundUrl = new Bundle();
                // Only the course id is real here; every other SchoolCourse field is passed empty
                // or zero, so the detail screen gets just the id.
                SchoolCourse schoolCourse = new SchoolCourse(course.getId(), "", "", 0.0, 0, 0, "", 0, "", "", 0, "", 0);
                bundUrl.putParcelable("course", schoolCourse);
                SysUtils.startAct(getActivity(), new SchoolDetailActivity(), bundUrl);
            }
        }
    };

    public static CourseListFragment newInstance(String type) {
        CourseListFragment mCourseListFragment = new CourseListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        mCourseListFragment.setArguments(bundle);

        return mCourseListFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    @Override
    protected void initView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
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

        mNewCourseAdapter = new NewCourseAdapter(courseInfoList);
        mRecyclerView.setAdapter(mNewCourseAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the only place that starts a load in this fragment besides pull-to-refresh and
        // load-more; changing the area elsewhere and returning here reloads page 1.
        if (!areaId.equals(ConfigManager.instance().getLearnAreaId())) {
            areaId = ConfigManager.instance().getLearnAreaId();
            loadData();
        }
    }

    @Override
    public void loadData() {

        if (!isLoading) {

            // Same deferred spinner start and footer re-arm as in CouponFragment, guarded against
            // a view that is already unbound.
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
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        // The area is read again at request time and not taken from areaId, so every page uses the
        // area configured when that page is requested.
        params.put("tag", ConfigManager.instance().getLearnAreaId());//学习专区id
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("from", "android");
        params.put("face", type);

        client.sendNormalRequest("course/search", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {

                isLoading = false;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // optInt returns 0 when "code" is absent, so a response without a code but with
                // data is treated as success.
                int code = response.optInt("code");
                if (code == 0 && data != null) {
                    if (pageIndex == 1) {
                        courseInfoList.clear();
                    }
                    List<NewCourseInfo> list = CourseHandler.getCourseList(data);
                    courseInfoList.addAll(list);
                    // A batch shorter than pageSize ends load-more: with 15 per page, 15 items
                    // keep it on and 4 turn it off.
                    if (list.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    mNewCourseAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    // Rolls the page back after a failed later page so that the next load-more
                    // asks for it again; a failed first page changes nothing.
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }
}
