/*
 * Turns server JSON into exam-screen models: quiz types, exam areas, search results and banners,
 * each read from a fixed array key and mapped element by element with Gson. A missing array gives
 * an empty list rather than null. The type and area lists come back with their first entry already
 * selected.
 */
package com.belriro.parse;

import com.google.gson.Gson;
import com.belriro.entity.BannerInfo;
import com.belriro.entity.ExamAreaInfo;
import com.belriro.entity.LearnTypeInfo;
import com.belriro.entity.SearchExamInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamHandler {
	public static List<LearnTypeInfo> getLearnTypeList(JSONObject json) {
		List<LearnTypeInfo> learnTypeInfoList = new ArrayList<LearnTypeInfo>();
		JSONArray ja = json.optJSONArray("quizs");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				LearnTypeInfo learnTypeInfo = new Gson().fromJson(
						ja.optString(i), LearnTypeInfo.class);
				// Marks only the first quiz type as selected, so a list of three starts with index
				// 0 chosen and the other two left at the entity's default.
				if (i == 0) {
					learnTypeInfo.setSelected(true);
				}
				learnTypeInfoList.add(learnTypeInfo);
			}
		}
		return learnTypeInfoList;
	}

	public static List<ExamAreaInfo> getExamAreaList(JSONObject json) {
		List<ExamAreaInfo> examAreaInfoList = new ArrayList<ExamAreaInfo>();
		JSONArray ja = json.optJSONArray("areas");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				ExamAreaInfo examAreaInfo = new Gson().fromJson(
						ja.optString(i), ExamAreaInfo.class);
				// Same default pick as the quiz types: element 0 becomes the selected area.
				if (i == 0) {
					examAreaInfo.setSelected(true);
				}
				examAreaInfoList.add(examAreaInfo);
			}
		}
		return examAreaInfoList;
	}

	public static List<SearchExamInfo> getExamInfoList(JSONObject json) {
		List<SearchExamInfo> searchExamInfoList = new ArrayList<SearchExamInfo>();
		// Unlike the two lists above, no entry is preselected here.
		JSONArray ja = json.optJSONArray("timus");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				SearchExamInfo searchExamInfo = new Gson().fromJson(
						ja.optString(i), SearchExamInfo.class);
				searchExamInfoList.add(searchExamInfo);
			}
		}
		return searchExamInfoList;
	}

	/**
	 * The banners of an array of banner objects; a null array yields an empty list.
	 */
	public static List<BannerInfo> getBannerList(JSONArray ja) {
		List<BannerInfo> bannerInfoList = new ArrayList<BannerInfo>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				bannerInfoList.add(new Gson().fromJson(ja.optString(i), BannerInfo.class));
			}
		}
		return bannerInfoList;
	}
}
