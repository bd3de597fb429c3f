/*
 * Shows one page-by-page list of the user's courses, filtered by the status string handed to
 * newInstance, with pull-to-refresh, load-more and a swipe menu on each row. Every path that loads
 * data sets pageIndex and then calls getDataListRequest. That method sends page, size and status,
 * then either replaces courseList (page 1) or appends to it, and refreshes the adapter that wraps
 * that same list. Swipe-menu taps send a pin or learned-state request and then reload from page 1.
 * Menu clicks rely on the order in which swipeMenuCreator adds its items, and they cast the host
 * activity to MyCourseActivity.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.OnItemMenuClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenu;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuBridge;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuCreator;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuItem;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.NewCourseInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseCalendarActivity;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.MyCourseActivity;
import com.belriro.gwy.adapter.MyCourseAdapter;
import com.belriro.parse.CourseHandler;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseFragment extends NewBaseFragment {
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_calendar)
    TextView mCalendarTv;

    //recycler view的adapter
    private MyCourseAdapter mMyCourseAdapter;
    /**
     * 1-based page counter shared by refresh, load-more and the response handler. The handler
     * reads it to decide whether to clear the list, so it must be set before the request is sent.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server and also used to decide whether more pages exist.
     */
    private int pageSize = 20;
    /**
     * Backing list shared by the adapter, the click listeners and the menu creator. It is cleared
     * and refilled in place, never replaced, so the adapter keeps seeing it.
     */
    private List<NewCourseInfo> courseList = new ArrayList<>();
    private String status;

    /**
     * A pull-to-refresh always starts again at page 1, so the response replaces the list instead
     * of appending to it.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
        pageIndex = 1;
        getDataListRequest();
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my_course;
    }

    /**
     * The status travels through the fragment arguments so it can be read again in initData.
     */
    public static MyCourseFragment newInstance(String status) {
        MyCourseFragment fragment = new MyCourseFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle arg = getArguments();
        if (arg != null) {
            // If the fragment has no arguments, status stays null and is still sent with the
            // request as is.
            status = arg.getString("status");
        }
    }

    @Override
    protected void initView() {
        // The calendar shortcut appears only on the "learning" list; every other status, including
        // null, hides it.
        if ("learning".equals(status)){
            mCalendarTv.setVisibility(View.VISIBLE);
        } else {
            mCalendarTv.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turns on the library's load-more footer, which fires mLoadMoreListener.
        mRecyclerView.useDefaultLoadMore();
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
        mCalendarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CourseCalendarActivity.class));
            }
        });
    }

    @Override
    protected void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must be set before the adapter, because the creator builds each row's menu from
        // courseList at that row's position.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        mRecyclerView.useDefaultLoadMore();

        // The adapter holds courseList itself, so later changes only need notifyDataSetChanged.
        mMyCourseAdapter = new MyCourseAdapter(courseList);
        mRecyclerView.setAdapter(mMyCourseAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes. Pin or learned changes made on other
        // screens show up after returning.
        loadData();
    }

    @Override
    public void loadData() {
        // Shows the spinner by hand, because this path does not come from a pull gesture. The
        // response handler hides it.
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getDataListRequest();
    }

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        // Moves to the next page before the request. The handler then appends, because pageIndex
        // is above 1.
        pageIndex = pageIndex + 1;
        getDataListRequest();
    };

    private void getDataListRequest() {
        final int requestPage = pageIndex;
        SchoolApiClient apiClient = new SchoolApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("status", status);
        // Every list, whatever its status, uses the same endpoint; only the status parameter
        // filters the results.
        apiClient.sendNormalRequest("course/learning", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Hides the spinner on the next pass of the calling thread's looper. The null
                // check covers a view that was torn down while the request was in flight.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                });
                if (response.getInt("code") == 0) {
                    // Page 1 replaces the old rows; any later page is added after them.
                    if (requestPage <= 1) {
                        courseList.clear();
                    }
                    List<NewCourseInfo> courseInfos = CourseHandler.getCourseList(data);
                    courseList.addAll(courseInfos);

                    // A short page means the end has been reached. For example, 20 items returned
                    // passes true as the second flag so load-more stays open, while 7 items passes
                    // false.
                    if (courseInfos.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                } else if (requestPage > 1) {
                    // A failed later page steps the counter back so that page can be asked for again.
                    if (pageIndex == requestPage) {
                        pageIndex = requestPage - 1;
                    }
                    mRecyclerView.loadMoreFinish(false, true);
                }
                // Runs even when the code is not 0, so the list is redrawn whatever the outcome.
                mMyCourseAdapter.notifyDataSetChanged();
            }
        });

    }

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions not backed by courseList are ignored, which prevents an
            // IndexOutOfBoundsException.
            if (position >= courseList.size()) {
                return;
            }
            NewCourseInfo course = courseList.get(position);
            Bundle bundle = new Bundle();
            // Only the course id is passed; the detail screen receives it under "course_id".
            bundle.putInt("course_id", course.getId());
            SysUtils.startAct(getActivity(), new CourseDetailActivity(), bundle);
        }
    };

    /**
     * Adds the second right-menu item, which toggles the learned state. Status 0 shows "已学"; any
     * other value shows "取消已学". Both use orange and the same width as the pin item.
     */
    private void addMenuByStatus(SwipeMenu rightMenu, NewCourseInfo course) {
        int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
        // A height of -1 equals MATCH_PARENT, so the item fills the row height.
        SwipeMenuItem closeItem = course.getStatus() == 0 ?
                new SwipeMenuItem(getActivity()).setText("已学")
                        .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.orange)) // 背景色
                        .setTextColor(0xFFFFFFFF)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(-1) :
                new SwipeMenuItem(getActivity()).setText("取消已学")
                        .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.orange)) // 背景色
                        .setTextColor(0xFFFFFFFF)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(-1);
        rightMenu.addMenuItem(closeItem); // 添加一个按钮到右侧菜单。
    }

    /**
     * Builds each row's right menu in a fixed order: the pin toggle at index 0, then the learned
     * toggle at index 1. mMenuItemClickListener branches on that index, so reordering these calls
     * would swap the actions.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The item width comes from a dimension resource, so every menu item has the same
            // width.
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
            // Rows without a matching course get no menu at all.
            if (position >= courseList.size()) {
                return;
            }
            NewCourseInfo course = courseList.get(position);
            // Stick 0 means the course is not pinned, so the item offers "置顶"; any other value
            // offers "取消置顶".
            if (course.getStick() == 0) {
                SwipeMenuItem closeItem = new SwipeMenuItem(getActivity()).setText("置顶")
                        .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackA)) // 背景色
                        .setTextColor(0xFFFFFFFF)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(-1);
                rightMenu.addMenuItem(closeItem); // 添加一个按钮到右侧菜单。
                addMenuByStatus(rightMenu, course);
            } else {
                SwipeMenuItem closeItem = new SwipeMenuItem(getActivity()).setText("取消置顶")
                        .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blackA)) // 背景色
                        .setTextColor(0xFFFFFFFF)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(-1);
                rightMenu.addMenuItem(closeItem); // 添加一个按钮到右侧菜单。
                addMenuByStatus(rightMenu, course);
            }
        }
    };

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Ignores taps whose position is not backed by courseList.
            if (adapterPosition >= courseList.size()) {
                return;
            }
            NewCourseInfo course = courseList.get(adapterPosition);
            // Index 0 is always the pin toggle, because swipeMenuCreator adds it first. Any other
            // index is the learned toggle.
            if (menuPosition == 0) {
                //置顶操作
                if (course.getStick() == 0) {
                    // Pins the course. The response hides the loading view, closes the menu and
                    // reloads page 1, so the row order and labels follow the server.
                    SchoolApiClient apiClient = new SchoolApiClient(getActivity());
                    Map<String, Object> params = new HashMap<>();
                    params.put("courseId", course.getId());
                    apiClient.sendNormalRequest(Urls.getCourseStickUrl(), params, new SchoolApiListener() {

                        @Override
                        public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                            ((MyCourseActivity) getActivity()).hideLoading();
                            menuBridge.closeMenu();
                            loadData();
                        }
                    });

                    ((MyCourseActivity) getActivity()).showLoading(getActivity());
                } else {
                    // Same flow as the pin branch, but it sends the request to the unpin URL.
                    SchoolApiClient apiClient = new SchoolApiClient(getActivity());
                    Map<String, Object> params = new HashMap<>();
                    params.put("courseId", course.getId());
                    // The response is handled the same way whatever its code, so a failed request
                    // still closes the menu and reloads.
                    apiClient.sendNormalRequest(Urls.getCourseUnstickUrl(), params, new SchoolApiListener() {
                        @Override
                        public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                            ((MyCourseActivity) getActivity()).hideLoading();
                            menuBridge.closeMenu();
                            loadData();
                        }
                    });

                    ((MyCourseActivity) getActivity()).showLoading(getActivity());
                }
            } else {
                //设置已学操作
                SchoolApiClient apiClient = new SchoolApiClient(getActivity());
                Map<String, Object> params = new HashMap<>();
                // Sends the opposite of the current state: status 0 sends "1" and any other status
                // sends "0".
                if (course.getStatus() == 0) {
                    params.put("isLearned", "1");
                } else {
                    params.put("isLearned", "0");
                }
                params.put("courseId", course.getId());
                apiClient.sendNormalRequest(Urls.getCourseSetlearnUrl(), params, new SchoolApiListener() {
                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        ((MyCourseActivity) getActivity()).hideLoading();
                        menuBridge.closeMenu();
                        loadData();
                    }
                });

                ((MyCourseActivity) getActivity()).showLoading(getActivity());
            }

        }
    };


    /**
     * Stops the spinner so it does not keep running on a view that is being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
