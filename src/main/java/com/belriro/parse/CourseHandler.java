package com.belriro.parse;

import com.belriro.entity.CouponInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belriro.entity.CourseCalendarInfo;
import com.belriro.entity.CourseTypeInfo;
import com.belriro.entity.LessonInfo;
import com.belriro.entity.LessonPaperInfo;
import com.belriro.entity.NewCourseInfo;
import com.belriro.entity.News;
import com.belriro.entity.SchoolCourse;

/**
 * Static parsers for the course side's answers; a missing array key yields an empty list.
 */
public class CourseHandler {

	/** ucenter/coupon: data.coupons, one CouponInfo per entry. */
	public static List<CouponInfo> getCouponInfoList(JSONObject json) {
		List<CouponInfo> couponInfoList = new ArrayList<CouponInfo>();
		JSONArray ja = json.optJSONArray("coupons");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				couponInfoList.add(new Gson().fromJson(ja.optString(i), CouponInfo.class));
			}
		}
		return couponInfoList;
	}

	/** Gson maps each entry of json[key] to type. */
	private static <T> List<T> getList(JSONObject json, String key, Class<T> type) {
		List<T> list = new ArrayList<T>();
		JSONArray ja = json == null ? null : json.optJSONArray(key);
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				list.add(new Gson().fromJson(ja.optString(i), type));
			}
		}
		return list;
	}

	/** 课程分类 (首页): data.types, each with its name, targetId and courseInfoList. */
	public static List<CourseTypeInfo> getCourseTypeList(JSONObject json) {
		return getList(json, "types", CourseTypeInfo.class);
	}

	/** 课程列表 (course/search and the other course lists): data.courses. */
	public static List<NewCourseInfo> getCourseList(JSONObject json) {
		return getList(json, "courses", NewCourseInfo.class);
	}

	/** 课程详情 (course/detail): data.course, or null when there is none. */
	public static NewCourseInfo getCourseDetail(JSONObject json) {
		JSONObject jo = json == null ? null : json.optJSONObject("course");
		return jo == null ? null : new Gson().fromJson(jo.toString(), NewCourseInfo.class);
	}

	/** 课时列表 (lesson/treeList): data.lessons. */
	public static List<LessonInfo> getLessonInfoList(JSONObject json) {
		return getList(json, "lessons", LessonInfo.class);
	}

	/** 进入课时 (lesson/enter): the lesson object itself, or null. */
	public static LessonInfo getLesson(JSONObject json) {
		return json == null ? null : new Gson().fromJson(json.toString(), LessonInfo.class);
	}

	/** 我的课程 (course/learning): data.courses as SchoolCourse, pinned ones carrying stick 1. */
	public static List<SchoolCourse> getMyCourseList(JSONObject json) {
		List<SchoolCourse> list = new ArrayList<SchoolCourse>();
		JSONArray ja = json == null ? null : json.optJSONArray("courses");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				SchoolCourse course = new SchoolCourse(jo.optInt("id"), jo.optString("title"), jo.optString("subtitle"),
						jo.optDouble("price", 0), jo.optInt("lessonNum"), jo.optInt("ratingNum"), jo.optString("largePicture"),
						jo.optInt("studentNum"), jo.optString("about"), jo.optString("smallPicture"), jo.optInt("commentNum"),
						jo.optString("middlePicture"), jo.optInt("stick"));
				course.setPlatform(jo.optString("platform"));
				course.setType(jo.optString("type"));
				course.setIsStudent(true);
				list.add(course);
			}
		}
		return list;
	}

	/** 课时作业 (lesson/paper): data.papers. */
	public static List<LessonPaperInfo> getLessonPaperList(JSONObject json) {
		return getList(json, "papers", LessonPaperInfo.class);
	}

	/** 课程日历: data.days, one CourseCalendarInfo (its liveLessonInfos) per day. */
	public static List<CourseCalendarInfo> getCourseCalendarInfoList(JSONObject json) {
		return getList(json, "days", CourseCalendarInfo.class);
	}

	/** A lesson node's ads: node.newsList. */
	public static ArrayList<News> getNewsList(JSONObject json) {
		return new ArrayList<News>(getList(json, "newsList", News.class));
	}
}
