/*
 * Maps exercise, paper, ranking and mock-exam responses to entity objects with Gson, in two
 * shapes. List readers return an empty list when their array key is absent. Detail readers parse
 * the whole object and then rebuild nested lists by hand. getExercise and getExerciseInfo return
 * null for a null json. getExerciseInfo and getMockDetailInfo attach a video and a child list only
 * when a "lists" array exists. getExerciseList and getExerciseInfoList expect a non-null json,
 * while the ranking and mock readers also accept null.
 */
package com.belriro.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseChapter;
import com.belriro.entity.ExerciseInfo;
import com.belriro.entity.MockDetailInfo;
import com.belriro.entity.MockInfo;
import com.belriro.entity.MockReportInfo;
import com.belriro.entity.PaperInfo;
import com.belriro.entity.RankingInfo;
import com.belriro.entity.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExerciseHandler {

	public static List<Exercise> getExerciseList(JSONObject json) {
		List<Exercise> exerciseList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("exercises");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject itemJson = ja.optJSONObject(i);
				// Each element goes to Exercise.fromJsonObject as a JSONObject instead of through
				// Gson; optJSONObject gives null for an element that is not an object.
				Exercise exercise = Exercise.fromJsonObject(itemJson);
				exerciseList.add(exercise);
			}
		}
		return exerciseList;
	}

	public static Exercise getExercise(JSONObject json) {
		Exercise exercise = null;
		if (json != null) {
			exercise = new Gson().fromJson(json.toString(), Exercise.class);
			// Chapters are parsed separately and replace whatever Gson put into the exercise's
			// chapters; with no "chapters" array, that value stays as Gson left it.
			JSONArray ja = json.optJSONArray("chapters");
			if (ja != null) {
				List<ExerciseChapter> exerciseChapterList = new ArrayList<>();
				for (int i = 0; i < ja.length(); i++) {
					ExerciseChapter exerciseChapter = new Gson().fromJson(
							ja.optString(i), ExerciseChapter.class);
					exerciseChapterList.add(exerciseChapter);
				}
				exercise.setChapters(exerciseChapterList);
			}
		}
		return exercise;
	}

	public static List<ExerciseInfo> getExerciseInfoList(JSONObject json) {
		List<ExerciseInfo> exerciseInfoList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("lists");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				ExerciseInfo exerciseInfo = new Gson().fromJson(ja.optString(i),
						ExerciseInfo.class);
				exerciseInfoList.add(exerciseInfo);
			}
		}
		return exerciseInfoList;
	}

	public static ExerciseInfo getExerciseInfo(JSONObject json) {
		ExerciseInfo item = null;
		if (json != null) {
			List<PaperInfo> paperInfoList = new ArrayList<>();
			item = new Gson().fromJson(json.toString(), ExerciseInfo.class);
			JSONArray ja = json.optJSONArray("lists");
			// Without a "lists" array the item is returned as Gson built it: the video is not
			// attached and no paper list is set, even when "video" is present.
			if (ja != null && item != null) {
				String videoStr = json.optString("video");
				if (!TextUtils.isEmpty(videoStr)) {
					VideoInfo videoInfo = new Gson().fromJson(videoStr,
							VideoInfo.class);
					item.setVideoInfo(videoInfo);
				}
				for (int i = 0; i < ja.length(); i++) {
					PaperInfo paperInfo = new Gson().fromJson(ja.optString(i),
							PaperInfo.class);
					// Each paper copies the favourite flag of the outer object, so all papers of
					// one response share that single is_fav value.
					paperInfo.setIs_fav(item.getIs_fav());
					paperInfoList.add(paperInfo);
				}
				item.setPaperInfoList(paperInfoList);
			}
		}
		return item;
	}

	public static List<RankingInfo> getRankingInfoList(JSONObject json) {
		List<RankingInfo> infoList = new ArrayList<>();
		if (json != null) {
			JSONArray ja = json.optJSONArray("lists");
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					RankingInfo rankingInfo = new Gson().fromJson(
							ja.optString(i), RankingInfo.class);
					infoList.add(rankingInfo);
				}
			}
		}
		return infoList;
	}

	public static List<MockInfo> getMockInfoList(JSONObject json) {
		List<MockInfo> mockInfoList = new ArrayList<>();
		if (json != null) {
			JSONArray ja = json.optJSONArray("lists");
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					MockInfo mockInfo = new Gson().fromJson(ja.optString(i),
							MockInfo.class);
					mockInfoList.add(mockInfo);
				}
			}
		}
		return mockInfoList;
	}

	public static List<MockReportInfo> getMockReportInfoList(JSONObject json) {
		List<MockReportInfo> infoList = new ArrayList<>();
		// A null json is treated like a missing array and yields an empty list.
		JSONArray ja = json == null ? null : json.optJSONArray("lists");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				infoList.add(new Gson().fromJson(ja.optString(i), MockReportInfo.class));
			}
		}
		return infoList;
	}

	public static MockDetailInfo getMockDetailInfo(JSONObject json) {
		MockDetailInfo item = null;
		if (json != null) {
			List<MockInfo> mockInfoList = new ArrayList<>();
			item = new Gson().fromJson(json.toString(), MockDetailInfo.class);
			JSONArray ja = json.optJSONArray("lists");
			// Same rule as getExerciseInfo: the video and the mock list are attached only when
			// "lists" exists and Gson returned a non-null item.
			if (ja != null && item != null) {
				String videoStr = json.optString("video");
				if (!TextUtils.isEmpty(videoStr)) {
					VideoInfo videoInfo = new Gson().fromJson(videoStr,
							VideoInfo.class);
					item.setVideoInfo(videoInfo);
				}
				for (int i = 0; i < ja.length(); i++) {
					MockInfo mockInfo = new Gson().fromJson(ja.optString(i),
							MockInfo.class);
					mockInfoList.add(mockInfo);
				}
				item.setMockInfoList(mockInfoList);
			}
		}
		return item;
	}
}
