/*
 * Reads recommendation content, such as articles and course comments, from server JSON with Gson.
 * getArticleList also tags every article with the caller's showAuthor flag before mapping it.
 */
package com.belriro.parse;

import com.belriro.entity.ArticleInfo;
import com.belriro.entity.MoodInfo;
import com.belriro.entity.QuestionInfo;
import com.belriro.entity.UserCommentInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommentHandler {
	/**
	 * 心情
	 * @param json
	 * @return
	 */
	public static List<MoodInfo> getMoodList(JSONObject json){
		return new ArrayList<>();
	}
	/**
	 * 问题
	 * @param json
	 * @return
	 */
	public static List<QuestionInfo> getQuestionList(JSONObject json){
		return new ArrayList<>();
	}
	/**
	 * 资讯文章: data.list; showAuthor 决定列表里是否显示作者
	 * @param json
	 * @param showAuthor
	 * @return
	 */
	public static List<ArticleInfo> getArticleList(JSONObject json, boolean showAuthor){
		List<ArticleInfo> articleList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("list");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject item = ja.optJSONObject(i);
				// Elements that are not objects are skipped, so the result can be shorter than the
				// array.
				if (item == null) {
					continue;
				}
				try {
					// The flag is written into each item before Gson runs, so ArticleInfo receives
					// it like any other field. The put changes the caller's JSON objects in place.
					item.put("showAuthor", showAuthor);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				articleList.add(new Gson().fromJson(item.toString(), ArticleInfo.class));
			}
		}
		return articleList;
	}
	/**
	 * 课程评价: data.comments, each with its replyCommentInfoList
	 * @param json
	 * @return
	 */
	public static List<UserCommentInfo> getCommentInfoList(JSONObject json){
		List<UserCommentInfo> commentList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("comments");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				commentList.add(new Gson().fromJson(ja.optString(i), UserCommentInfo.class));
			}
		}
		return commentList;
	}
}
