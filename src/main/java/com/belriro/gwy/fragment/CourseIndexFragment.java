/*
 * Builds the course home screen: a horizontal strip of course types above a vertical list of the
 * same types, both backed by one shared courseTypeInfoList. getHomeData fetches the types for the
 * area id stored in ConfigManager and refreshes both adapters. onResume compares the stored area
 * with mAreaId and fetches again when it has changed, so picking a new area in CourseAreaActivity
 * reloads the screen on return. Tapping a type in the strip marks it selected, centres it in the
 * strip and scrolls the vertical list to the matching row; tapping a row in the list opens that
 * type's course list.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.sdd.jss.swiperecyclerviewlib.widget.DefaultItemDecoration;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.CourseTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseAreaActivity;
import com.belriro.gwy.activity.course.CourseListByTypeActivity;
import com.belriro.gwy.activity.course.CourseSearchActivity;
import com.belriro.gwy.MyCourseActivity;
import com.belriro.gwy.adapter.CourseIndexAdapter;
import com.belriro.gwy.adapter.CourseTypeAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.CourseHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.CenterLayoutManager;
import com.belriro.util.ConfigManager;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseIndexFragment extends NewBaseFragment {


    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView rvCourseIndex;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_course_type)
    RecyclerView rvCourseType;
    @BindView(R.id.iv_my_courses)
    View coursesView;
    @BindView(R.id.iv_search)
    View searchView;
    @BindView(R.id.top_view)
    View topView;

    private CourseTypeAdapter mCourseTypeAdapter;
    private CourseIndexAdapter mCourseIndexAdapter;
    /**
     * The area id the current data was loaded for; it starts null, so the first onResume always
     * finds a difference and sends a request.
     */
    private String mAreaId;

    /**
     * Both adapters read this same list, so clearing and refilling it must be followed by
     * notifying both.
     */
    private List<CourseTypeInfo> courseTypeInfoList = new ArrayList<>();


    @Override
    protected void initView() {
        rvCourseIndex.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCourseIndex.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.line), APPUtils.getScreenWidth(getActivity()), 20));
        rvCourseType.setLayoutManager(new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Under the "mokao" tag, the header, my-courses and search views are hidden.
        if ("mokao".equals(getTag())) {
            topView.setVisibility(View.GONE);
            coursesView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Pull-to-refresh shows the spinner and fetches again on the next message, the same way
     * getRequest does.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> new Handler().post(new Runnable() {
        @Override
        public void run() {
            mRefreshLayout.setRefreshing(true);
            getHomeData();
        }
    });

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

    }

    @Override
    protected void initViewData() {
        mCourseTypeAdapter = new CourseTypeAdapter(courseTypeInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                updateType(position);
                CenterLayoutManager layoutManager = (CenterLayoutManager) rvCourseType.getLayoutManager();
                // A fresh RecyclerView.State is passed to the CenterLayoutManager scroll for the
                // tapped type.
                layoutManager.smoothScrollToPosition(rvCourseType, new RecyclerView.State(), position);
                moveToPosition(position);

            }
        });
        rvCourseType.setAdapter(mCourseTypeAdapter);

        mCourseIndexAdapter = new CourseIndexAdapter(courseTypeInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the shared list, so the row's target id and name are passed as
                // "tag_id" and "COURSE_TYPE".
                startActivity(new Intent(getActivity(), CourseListByTypeActivity.class)
                        .putExtra("tag_id", courseTypeInfoList.get(position).getTargetId())
                        .putExtra("COURSE_TYPE", courseTypeInfoList.get(position).getName()));

            }
        });

        rvCourseIndex.setAdapter(mCourseIndexAdapter);
        // Initial load; the spinner and request run on a posted message rather than inline.
        getRequest();

    }

    @Override
    public void loadData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // equals is called on the stored id, so the comparison works while mAreaId is still null;
        // on the first resume, mAreaId takes the stored id and a load starts.
        if (!ConfigManager.instance().getCourseAreaId().equals(mAreaId)) {
            mAreaId = ConfigManager.instance().getCourseAreaId();
            getRequest();
        }
        tvArea.setText(ConfigManager.instance().getCourseAreaName());
    }

    private void getRequest() {
        // Posting to the main looper defers setting the spinner and sending the request until the
        // current message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                getHomeData();
            }
        });
    }


    final void getHomeData() {
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("tag", ConfigManager.instance().getCourseAreaId());
        client.sendNormalRequest(Urls.getCourseHomeList(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject statusInfo, JSONObject resultInfo) throws JSONException {
                // The spinner is stopped before the status check, so a failed response also ends
                // refreshing.
                mRefreshLayout.setRefreshing(false);
                int code = statusInfo.getInt("code");
                if (code == 0) {
                    // The previous types are dropped only on success; a failure keeps the old
                    // lists on screen.
                    courseTypeInfoList.clear();
                    courseTypeInfoList.addAll(CourseHandler.getCourseTypeList(resultInfo));
                    mCourseTypeAdapter.notifyDataSetChanged();
                    mCourseIndexAdapter.notifyDataSetChanged();


                }
            }
        });
    }

    /**
     * 滑动到指定位置
     *
     * @param mIndex
     */
    public void moveToPosition(int mIndex) {
        //获取第一个可见view的位置
        int firstItem = rvCourseIndex.getChildLayoutPosition(rvCourseIndex.getChildAt(0));
        //获取最后一个可见view的位置
        int lastItem = rvCourseIndex.getChildLayoutPosition(rvCourseIndex.getChildAt(rvCourseIndex.getChildCount() - 1));

        // If the target row is on screen, the list scrolls by that row's top offset so it becomes
        // the first visible row; for example, with first visible 2 and target 4 it scrolls by the
        // top of child 2. Otherwise smoothScrollToPosition only brings the row into view.
        if (mIndex >= firstItem && mIndex <= lastItem) {

            int top = rvCourseIndex.getChildAt(mIndex - firstItem).getTop();
            rvCourseIndex.smoothScrollBy(0, top);
        } else {
            rvCourseIndex.smoothScrollToPosition(mIndex);
        }

    }

    /**
     * Exactly one type ends up selected, the one at position, and all others are cleared.
     */
    private void updateType(int position) {
        for (int i = 0; i < courseTypeInfoList.size(); i++) {
            if (position == i) {
                courseTypeInfoList.get(i).setSelected(true);
            } else {
                courseTypeInfoList.get(i).setSelected(false);
            }
        }
        mCourseTypeAdapter.notifyDataSetChanged();

    }

    /**
     * One handler serves the three header views and dispatches by view id; my-courses and search
     * are launched through SysUtils.startAct with a new activity instance.
     */
    @OnClick({R.id.tv_area, R.id.iv_my_courses, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                startActivity(new Intent(getActivity(), CourseAreaActivity.class));
                break;
            case R.id.iv_my_courses:
                SysUtils.startAct(getActivity(), new MyCourseActivity());

                break;
            case R.id.iv_search:
                SysUtils.startAct(getActivity(), new CourseSearchActivity());

                break;
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course_index;
    }


}
