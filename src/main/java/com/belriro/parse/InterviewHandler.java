/*
 * Parses interview papers, questions, answers, comments and user lists from server JSON with Gson,
 * attaching nested users, answers, ads and item lists by hand. It also keeps one piece of static
 * state. interExamExpanded remembers the open state of each InterviewExam by id: saveInterExam
 * writes it and getInterviewExamList reads it back, so a save must happen before the next reload
 * for the state to carry over. The map lives only as long as the class is loaded and is never
 * written to storage. getIntroduceItemList is the shared reader behind getInterviewCateInfo and
 * getDakaInfo.
 */
package com.belriro.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belriro.entity.DakaInfo;
import com.belriro.entity.ExamCateInfo;
import com.belriro.entity.FaceInfo;
import com.belriro.entity.InterviewAnswerInfo;
import com.belriro.entity.InterviewDetailInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.InterviewTimuInfo;
import com.belriro.entity.IntroduceItemInfo;
import com.belriro.entity.MateInfo;
import com.belriro.entity.News;
import com.belriro.entity.UserCommentInfo;
import com.belriro.entity.UserInfo;
import com.belriro.view.expandablerecycler.interview.InterviewExam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterviewHandler {
	public static List<InterviewInfo> getInterviewList(JSONObject json) {
		List<InterviewInfo> interviewInfoList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("papers");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				InterviewInfo item = new Gson().fromJson(
						ja.optString(i), InterviewInfo.class);
				interviewInfoList.add(item);
			}
		}
		return interviewInfoList;
	}

	public static FaceInfo getFaceInfo(JSONObject json) {
		FaceInfo item = new FaceInfo();
		String paperItem = json.optString("paper");
		// An empty or missing "paper" leaves the interview info unset. "meta" below is parsed
		// either way, giving a null MateInfo when it is absent.
		if (!TextUtils.isEmpty(paperItem)) {
			InterviewInfo interviewInfo = new Gson().fromJson(paperItem,
					InterviewInfo.class);
			item.setInterviewInfo(interviewInfo);
		}
		MateInfo mateInfo = new Gson().fromJson(json.optString("meta"),
				MateInfo.class);
		item.setMateInfo(mateInfo);
		JSONArray ja = json.optJSONArray("timus");
		List<InterviewTimuInfo> interviewTimuInfoList = new ArrayList<>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				InterviewTimuInfo interviewTimuInfo = new Gson().fromJson(
						ja.optString(i), InterviewTimuInfo.class);
				interviewTimuInfoList.add(interviewTimuInfo);
			}
		}
		item.setInterviewTimuInfoList(interviewTimuInfoList);
		return item;
	}
	public static List<InterviewInfo> getInterviewHistoryList(JSONObject json){
		List<InterviewInfo> interviewInfoList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("exercises");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				InterviewInfo item = new Gson().fromJson(
						ja.optString(i), InterviewInfo.class);
				// The same element is read again as an object to get its nested user; a null item
				// from Gson skips this but is still added to the list.
				JSONObject jsonObject = ja.optJSONObject(i);
				if (item != null) {
					UserInfo userInfo = new Gson().fromJson(jsonObject.optString("user"), UserInfo.class);
					item.setUserInfo(userInfo);
				}
				interviewInfoList.add(item);
			}
		}
		return interviewInfoList;
	}
	public static InterviewInfo getInterviewInfo(JSONObject json){
		InterviewInfo item = null;
		String exerciseStr = json.optString("exercise");
		if (!TextUtils.isEmpty(exerciseStr)) {
			item = new Gson().fromJson(exerciseStr, InterviewInfo.class);
			if (item != null) {
				List<InterviewAnswerInfo> interviewAnswerInfoList = new ArrayList<>();
				// Re-reads "exercise" as an object for its nested arrays and objects; the string
				// form above served only Gson.
				JSONObject jsonObject = json.optJSONObject("exercise");
				JSONArray ja =jsonObject.optJSONArray("answer");
				if (ja != null) {
					for (int i = 0; i < ja.length(); i++) {
						InterviewAnswerInfo interviewAnswerInfo = new Gson().fromJson(ja.optString(i),InterviewAnswerInfo.class);
						interviewAnswerInfoList.add(interviewAnswerInfo);
					}
				}
				// User and marker are attached only when they are JSON objects, so a null or
				// string value leaves them as Gson set them.
				if (jsonObject.optJSONObject("user") != null) {
					UserInfo userInfo = new Gson().fromJson(jsonObject.optString("user"), UserInfo.class);
					item.setUserInfo(userInfo);
				}
				if (jsonObject.optJSONObject("marker") != null) {
					UserInfo marker = new Gson().fromJson(jsonObject.optString("marker"), UserInfo.class);
					item.setMarker(marker);
				}
				if (jsonObject.optJSONObject("adInfo") != null) {
					JSONObject adObject = jsonObject.optJSONObject("adInfo");
					// The ad becomes a News built from adInfo's targetId, target, title, linkUrl
					// and imageUrl, with the other arguments fixed. Missing ints read as 0 and
					// missing strings as empty.
					News news = new News(adObject.optInt("targetId"), adObject.optInt("target"), 0, adObject.optString("title"), adObject.optString("linkUrl")	, adObject.optString("imageUrl"), "", "");
					item.setNews(news);
				}
				item.setInterviewAnswerInfoList(interviewAnswerInfoList);
			}
		}
		return item;
	}

	/**
	 * Open/closed state of each interview exam group by id, kept while the app runs so a reloaded
	 * tree shows the groups as the user left them.
	 */
	private static final Map<String, Boolean> interExamExpanded = new HashMap<>();

	public static void saveInterExam(InterviewExam exam) {
		if (exam != null) {
			// Keyed by id, so saving an exam again overwrites its earlier state.
			interExamExpanded.put(exam.getId(), exam.isExpanded());
		}
	}

	public static List<InterviewExam> getInterviewExamList(JSONObject json) {
		List<InterviewExam> examList = new ArrayList<>();
		JSONArray ja = json == null ? null : json.optJSONArray("list");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				InterviewExam exam = new Gson().fromJson(ja.optString(i), InterviewExam.class);
				// An id never saved gives null, which becomes collapsed; only a stored true
				// expands the group.
				Boolean expanded = interExamExpanded.get(exam.getId());
				exam.setExpanded(expanded != null && expanded);
				examList.add(exam);
			}
		}
		return examList;
	}

	/**
	 * A null array gives an empty list, so cate and daka info always receive a non-null item list.
	 */
	private static List<IntroduceItemInfo> getIntroduceItemList(JSONArray ja) {
		List<IntroduceItemInfo> itemInfoList = new ArrayList<>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				itemInfoList.add(new Gson().fromJson(ja.optString(i), IntroduceItemInfo.class));
			}
		}
		return itemInfoList;
	}

	/**
	 * Returns null when "cate" is missing.
	 */
	public static ExamCateInfo getInterviewCateInfo(JSONObject json) {
		JSONObject cate = json == null ? null : json.optJSONObject("cate");
		if (cate == null) {
			return null;
		}
		ExamCateInfo item = new Gson().fromJson(cate.toString(), ExamCateInfo.class);
		// "timus" is read from the outer json, beside "cate", not from inside it.
		item.setTimuInfoList(getIntroduceItemList(json.optJSONArray("timus")));
		return item;
	}

	/**
	 * Returns null when "timu" is missing.
	 */
	public static InterviewDetailInfo getInterviewDetailInfo(JSONObject json) {
		JSONObject timu = json == null ? null : json.optJSONObject("timu");
		// A null json is handled the same way as a missing key.
		return timu == null ? null : new Gson().fromJson(timu.toString(), InterviewDetailInfo.class);
	}

	public static List<UserCommentInfo> getInterviewCommentList(JSONObject json) {
		List<UserCommentInfo> commentList = new ArrayList<>();
		JSONArray ja = json == null ? null : json.optJSONArray("lists");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				commentList.add(new Gson().fromJson(ja.optString(i), UserCommentInfo.class));
			}
		}
		return commentList;
	}

	/**
	 * Returns null when "active" is missing.
	 */
	public static DakaInfo getDakaInfo(JSONObject json) {
		JSONObject active = json == null ? null : json.optJSONObject("active");
		if (active == null) {
			return null;
		}
		DakaInfo item = new Gson().fromJson(active.toString(), DakaInfo.class);
		// As with the cate info, "timus" comes from the outer json, next to "active".
		item.setItemInfos(getIntroduceItemList(json.optJSONArray("timus")));
		return item;
	}

	public static List<UserInfo> getUserInfoList(JSONObject json) {
		List<UserInfo> userList = new ArrayList<>();
		// A null json gives an empty list instead of an exception.
		JSONArray ja = json == null ? null : json.optJSONArray("users");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				userList.add(new Gson().fromJson(ja.optString(i), UserInfo.class));
			}
		}
		return userList;
	}
}
