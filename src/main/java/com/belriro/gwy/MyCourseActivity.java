/*
 * Shows a paged list of courses fetched from the course/learning endpoint, with pull-to-refresh,
 * load-more, tap-to-open and a swipe menu that pins or unpins a course. Paging state lives in
 * pageIndex: loadData and the refresh listener reset it to 1, and the load-more listener raises it
 * before calling getDataListRequest. That request's response handler replaces or appends rows in
 * schoolCourseList, redraws the adapter, and chooses between the list, a no-network panel and a
 * no-result panel. Pin and unpin calls reload from page one when they answer, so the list is
 * rebuilt rather than patched.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.OnItemMenuClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenu;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuBridge;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuCreator;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuItem;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.adapter.MyCourseAdapter;
import com.belriro.parse.CourseHandler;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends NewBaseActivity and overrides its two-argument onCreate; showLoading and hideLoading,
 * used by the pin menu, are inherited from the base class chain.
 */
public class MyCourseActivity extends NewBaseActivity {


    /**
     * Bound fields are package-private so MyCourseActivity_ViewBinding can assign them, and its
     * unbind sets them back to null.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * A 1-based page number sent as page. It is reset to 1 for a fresh load, raised before a
     * load-more request and lowered again when that request fails.
     */
    private int pageIndex = 1;
    /**
     * Sent as size, and also the threshold for spotting the last page: a reply with fewer rows
     * than this ends load-more.
     */
    private int pageSize = 20;
    /**
     * Backing rows for the list, handed to MyCourseAdapter at setup. The list is mutated in place,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<SchoolCourse> schoolCourseList = new ArrayList<>();
    private MyCourseAdapter mMyCourseAdapter;

    /**
     * Empty and error panels, looked up directly in initView rather than bound. rlErrLayout is the
     * container that is shown whenever llNoresult or llNowifi is visible.
     */
    private LinearLayout llNoresult;
    private LinearLayout llNowifi;
    private RelativeLayout rlErrLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isAppCreate) {
        super.onCreate(savedInstanceState, isAppCreate);

        // The layout has to be set before ButterKnife.bind, which resolves the annotated fields
        // from the window's view tree.
        setContentView(R.layout.activity_my_course);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // initView fills the panel fields and initEvent attaches the listeners before initViewData
        // starts the first request, whose response handler uses both.
        initView();
        initEvent();
        initViewData();
    }

    private void initView() {
        llNoresult = findViewById(R.id.ll_noresult);
        llNowifi = findViewById(R.id.ll_nowifi);
        rlErrLayout = findViewById(R.id.rl_err);
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }


    /**
     * Sets the header texts, styles tv_submit as a transparent text button, and configures the
     * list (layout manager, swipe menu, menu listener, default load-more) before setAdapter and
     * the first loadData.
     */
    private void initViewData() {
        tvTitle.setText("我的课程");
        tvSubmit.setText("已缓存");
        tvSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.blackA));
        tvSubmit.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        mRecyclerView.useDefaultLoadMore();
        mMyCourseAdapter = new MyCourseAdapter(schoolCourseList);
        mRecyclerView.setAdapter(mMyCourseAdapter);
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The spinner is shown by hand because this path is not started by a swipe gesture; the
        // response handler clears it.
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getDataListRequest();
    }

    /**
     * Requests page pageIndex. The listener branches on response.code: a negative code means
     * failure, 0 means rows in data, and any other value only redraws the adapter.
     */
    private void getDataListRequest() {
        SchoolApiClient schoolApiClient = new SchoolApiClient(this);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("page", pageIndex);
        paramMap.put("size", pageSize);
        schoolApiClient.sendNormalRequest("course/learning", paramMap, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Stopping the spinner is posted to the Looper of the thread running
                // handleResponse rather than done inline. The null check covers the field having
                // been cleared by MyCourseActivity_ViewBinding.unbind.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mRefreshLayout) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                });

                int code = response.getInt("code");
                if (code < 0) {
                    // Only load-more failures roll back, so a failed page-1 request keeps
                    // pageIndex at 1. Passing true as the second argument keeps load-more enabled
                    // after the error.
                    if (pageIndex > 1) {
                        pageIndex--;
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    // With nothing on screen, the no-network panel replaces the list, and the
                    // isShown check skips resetting visibilities when it is already up. When rows
                    // are already shown they stay, and only a network-error message is raised.
                    if (schoolCourseList.size() < 1) {
                        if (!llNowifi.isShown()) {//显示无网络
                            mRecyclerView.setVisibility(View.GONE);
                            llNoresult.setVisibility(View.GONE);
                            llNowifi.setVisibility(View.VISIBLE);
                            rlErrLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        SysUtils.showNetworkError();
                    }
                    // Returns before notifyDataSetChanged, since the list was not changed.
                    return;
                }

                if (code == 0) {
                    // Only the first page replaces the list; later pages append to it. Load-more
                    // has already bumped pageIndex, and a failed page-3 call steps it back to 2,
                    // so the next load-more asks for 3 again.
                    if (pageIndex <= 1) {
                        schoolCourseList.clear();
                    }
                    List<SchoolCourse> myCourseList = CourseHandler.getMyCourseList(data);
                    schoolCourseList.addAll(myCourseList);
                    // Emptiness is tested on the whole list, not on this page, so an empty later
                    // page keeps the rows already shown.
                    if (schoolCourseList.isEmpty()) {
                        mRecyclerView.setVisibility(View.GONE);
                        llNowifi.setVisibility(View.GONE);
                        llNoresult.setVisibility(View.VISIBLE);
                        rlErrLayout.setVisibility(View.VISIBLE);
                    } else {
                        rlErrLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // A short page ends paging. With pageSize 20, a reply of 7 rows passes false
                    // as the second argument. A full 20 keeps load-more on, and if the next page
                    // then holds 0 rows, that reply ends it.
                    if (myCourseList.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                }
                // Runs for code 0 and for any positive code; for a positive code the list is
                // unchanged.
                mMyCourseAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 下拉刷新listener
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
        // Unlike loadData, this does not call setRefreshing(true), because the swipe gesture has
        // already started the spinner.
        pageIndex = 1;
        getDataListRequest();
    };

    /**
     * 加载更多listener
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        // Raised before the request so the response handler treats this as a later page and
        // appends; the failure branch lowers it back.
        pageIndex++;
        getDataListRequest();
    };

    /**
     * item 点击listener
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Positions past the end of schoolCourseList have no course to open, so they are
            // ignored.
            if (position >= schoolCourseList.size()) {
                return;
            }
            SchoolCourse schoolCourse = schoolCourseList.get(position);
            Bundle bundle = new Bundle();
            // The course is passed as a Parcelable under the key course, bundled for
            // SchoolDetailActivity.
            bundle.putParcelable("course", schoolCourse);
            SysUtils.startAct(MyCourseActivity.this, new SchoolDetailActivity(), bundle);
        }
    };

    /**
     * 菜单创建器,在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);

            // viewType is used as the index into schoolCourseList. Past the end no menu item is
            // added, so that row has no swipe menu.
            if (viewType >= schoolCourseList.size()) {
                return;
            }

            // A stick value of 0 gives a gray pin item, and any other value gives a red unpin
            // item. The menu listener makes the same test to choose course/stick or
            // course/unstick, so the two must stay in step.
            if (schoolCourseList.get(viewType).getStick() == 0) {
                SwipeMenuItem pinItem = new SwipeMenuItem(MyCourseActivity.this).setText("置顶")
                        .setBackgroundColor(Color.GRAY)
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(pinItem);
            } else {
                SwipeMenuItem unpinItem = new SwipeMenuItem(MyCourseActivity.this).setText("取消置顶")
                        .setBackgroundColor(Color.RED)
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(unpinItem);
            }
        }
    };

    /**
     * item 菜单点击listener
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            int menuDirection = menuBridge.getDirection();// 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition();
            // The same bounds check as for item clicks. The course's current stick value, not
            // which menu item was hit, decides which call is sent.
            if (position >= schoolCourseList.size()) {
                return;
            }
            SchoolCourse schoolCourse = schoolCourseList.get(position);
            if (schoolCourse.getStick() == 0) {
                SchoolApiClient schoolApiClient = new SchoolApiClient(MyCourseActivity.this);
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("courseId", schoolCourse.getId());
                schoolApiClient.sendNormalRequest("course/stick", paramMap, new SchoolApiListener() {
                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        // The reply is not inspected: on any answer the loading overlay is hidden,
                        // the open menu is closed, and loadData refetches from page one so the
                        // list shows the current pin state.
                        hideLoading();
                        menuBridge.closeMenu();
                        loadData();
                    }
                });
                // Shown after the request call; the response handler hides it.
                showLoading(MyCourseActivity.this);
            } else {
                SchoolApiClient schoolApiClient = new SchoolApiClient(MyCourseActivity.this);
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("courseId", schoolCourse.getId());
                schoolApiClient.sendNormalRequest("course/unstick", paramMap, new SchoolApiListener() {
                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        hideLoading();
                        menuBridge.closeMenu();
                        loadData();
                    }
                });
                showLoading(MyCourseActivity.this);
            }
        }
    };


    /**
     * Both clicks arrive through the debounced listeners set in MyCourseActivity_ViewBinding. Back
     * closes the screen, and tv_submit, labelled as cached content, opens DownloadActivity.
     */
    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                SysUtils.startAct(this, new DownloadActivity());
                break;
        }
    }
}
