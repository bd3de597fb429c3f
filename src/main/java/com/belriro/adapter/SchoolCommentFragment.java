package com.belriro.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.SchoolCourse;
import com.belriro.entity.UserCommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.CommentAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.RecommentHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户评价 of one course (LessageAssessActivity): the course's comments with their replies, newest
 * first; pulling down loads them again. Writing is the host's 写评价.
 */
public class SchoolCommentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private SchoolCourse course;
	private SwipeRefreshLayout refreshLayout;
	private CommentAdapter adapter;
	private List<UserCommentInfo> commentInfoList = new ArrayList<>();

	public static SchoolCommentFragment newInstance(SchoolCourse course) {
		SchoolCommentFragment fragment = new SchoolCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("course", course);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_course_comment, container, false);
		if (getArguments() != null) {
			course = getArguments().getParcelable("course");
		}
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new CommentAdapter(commentInfoList, new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
			}
		});
		recyclerView.setAdapter(adapter);
		onRefresh();
		return rootView;
	}

	@Override
	public void onRefresh() {
		if (course == null) {
			refreshLayout.setRefreshing(false);
			return;
		}
		SchoolApiClient client = new SchoolApiClient(getActivity());
		Map<String, Object> params = new HashMap<>();
		params.put("courseId", course.getId());
		params.put("page", 1);
		params.put("size", 20);
		client.sendNormalRequest(1, Urls.getCourseCommentUrl(), params, new SchoolApiListener() {
			@Override
			public void handleResponse(JSONObject statusInfo, JSONObject resultInfo) throws JSONException {
				refreshLayout.setRefreshing(false);
				if (statusInfo.getInt("code") == 0 && resultInfo != null) {
					commentInfoList.clear();
					commentInfoList.addAll(RecommentHandler.getCommentInfoList(resultInfo));
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
