package com.belriro.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.course.CourseDetailActivity;

/**
 * 课程简介 tab: the course's about text (HTML). newInstance(course) shows the given course's text;
 * newInstance() reads it from the hosting CourseDetailActivity, whose detail answer built the tabs.
 */
public class SchoolDescFragment extends Fragment {

	private SchoolCourse course;

	public static SchoolDescFragment newInstance() {
		return new SchoolDescFragment();
	}

	public static SchoolDescFragment newInstance(SchoolCourse course) {
		SchoolDescFragment fragment = new SchoolDescFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("course", course);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_school_desc, container, false);
		if (getArguments() != null) {
			course = getArguments().getParcelable("course");
		}
		String about = null;
		if (course != null) {
			about = course.getAbout();
		} else if (getActivity() instanceof CourseDetailActivity) {
			about = ((CourseDetailActivity) getActivity()).getCourseDesc();
		}
		TextView descTv = (TextView) rootView.findViewById(R.id.tv_desc);
		descTv.setText(TextUtils.isEmpty(about) ? "暂无简介" : Html.fromHtml(about));
		return rootView;
	}
}
