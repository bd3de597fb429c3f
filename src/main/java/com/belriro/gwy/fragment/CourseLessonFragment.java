/*
 * Lists the lessons of one course and hands a tapped lesson to the hosting CourseDetailActivity.
 * The course id comes from the "course_id" argument read in initData. initViewData creates the
 * adapter over lessonInfoList, and loadData fetches the lesson tree and refills that same list, so
 * the adapter must exist before a response arrives. After each successful load, the activity's
 * refreshFish is called.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.LessonInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.belriro.gwy.adapter.CourseLessonAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.CourseHandler;
import com.belriro.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseLessonFragment extends NewBaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private CourseLessonAdapter mCourseLessonAdapter;
    /**
     * Stays 0 when no arguments were given.
     */
    private int course_id;

    /**
     * Shared with the adapter and replaced in place on each load.
     */
    private List<LessonInfo> lessonInfoList = new ArrayList<>();


    public static CourseLessonFragment newInstance(int course_id) {
        CourseLessonFragment fragment = new CourseLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", course_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            course_id = getArguments().getInt("course_id");
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 2,
                getResources().getColor(R.color.grayB)));

        // Clicks are forwarded by position to CourseDetailActivity.enterLesson; the cast assumes
        // that activity hosts the fragment.
        mCourseLessonAdapter=new CourseLessonAdapter(lessonInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ((CourseDetailActivity) getActivity()).enterLesson(lessonInfoList.get(position));
            }
        });

        mRecyclerView.setAdapter(mCourseLessonAdapter);

    }

    @Override
    public void loadData() {
        getLessonList();
    }


    private void getLessonList() {
        SchoolApiClient client = new SchoolApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", course_id);
        // Requests the lesson tree for the course id; each response replaces the whole list, and
        // nothing is paged.
        client.sendNormalRequest("lesson/treeList", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject statusInfo, JSONObject resultInfo) throws JSONException {
                int code = statusInfo.getInt("code");

                // On a non-zero code, the list and adapter are left unchanged.
                if (code == 0) {
                    lessonInfoList.clear();
                    lessonInfoList.addAll(CourseHandler.getLessonInfoList(resultInfo));
                    // Logs the new lesson count after refilling.
                    LogUtils.LOGE("TAG", "lessonInfoList.size== " + lessonInfoList.size());
                    mCourseLessonAdapter.notifyDataSetChanged();


                    ((CourseDetailActivity) getActivity()).refreshFish();

                }
            }
        });
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_lesson;
    }
}
