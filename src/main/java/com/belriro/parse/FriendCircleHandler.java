/*
 * Builds topic and tweet models from server JSON. Gson maps each flat object, and the nested
 * users, image URLs, comments, likes, topic and teacher replies are then filled in by hand through
 * setters. getFriendCircleList builds the full tree for every tweet. getTweetDetail fills the
 * author, images, topic and replies of one tweet. getCommentList rebuilds a comment page for a
 * tweet id the caller supplies. Every nested list set here is a fresh list, empty when its array
 * is absent, and each method expects a non-null json.
 */
package com.belriro.parse;

import com.google.gson.Gson;
import com.belriro.entity.CommentInfo;
import com.belriro.entity.FriendCircleBean;
import com.belriro.entity.SubjectInfo;
import com.belriro.entity.TeacherReplyInfo;
import com.belriro.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendCircleHandler {
	/**
	 * 话题列表
	 * @param json
	 * @return
	 */
	public static List<SubjectInfo> getSubjectList(JSONObject json){
		List<SubjectInfo> subjectInfoList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("topics");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				SubjectInfo subjectInfo = new Gson().fromJson(ja.optString(i),SubjectInfo.class);
				subjectInfoList.add(subjectInfo);
			}
		}
		return subjectInfoList;
	}
	/**
	 * 话题详情
	 * @param json
	 * @return
	 */
	public static SubjectInfo getSubjectDetail(JSONObject json){
		// Expects a "topic" object; the response's top-level "user", not one inside the topic,
		// becomes the topic's author.
		SubjectInfo subjectInfo = new Gson().fromJson(json.optString("topic"), SubjectInfo.class);
		UserInfo userInfo = new Gson().fromJson(json.optString("user"), UserInfo.class);
		subjectInfo.setUserInfo(userInfo);
		return subjectInfo;
	}
	
	/**
	 * 朋友圈列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<FriendCircleBean> getFriendCircleList(JSONObject json){
		List<FriendCircleBean> friendCircleList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("tweets");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				// The tweet is parsed whole by Gson, and its nested parts are then set explicitly
				// from the same object jo.
				FriendCircleBean friendCircleBean = new Gson().fromJson(jo.toString(), FriendCircleBean.class);
				UserInfo userInfo = new Gson().fromJson(jo.optString("user"),UserInfo.class);
				friendCircleBean.setUserInfo(userInfo);
				JSONArray imageArray = jo.optJSONArray("images");
				List<String> images = new ArrayList<>();
				if (imageArray != null) {
					for (int j = 0; j < imageArray.length(); j++) {
						// Images are kept as strings in array order; optString turns a non-string
						// element into its text form.
						images.add(imageArray.optString(j));
					}
				}
				friendCircleBean.setImages(images);
				
				JSONArray pinglunArray = jo.optJSONArray("reviews");
				List<CommentInfo> commentInfoList = new ArrayList<>();
				if (pinglunArray != null) {
					for (int j = 0; j < pinglunArray.length(); j++) {
						JSONObject jObject = pinglunArray.optJSONObject(j);
						CommentInfo commentInfo = new Gson().fromJson(jObject.toString(), CommentInfo.class);
						// Each comment is stamped with the id Gson read into this tweet's bean,
						// the same job getCommentList does with a caller-supplied id.
						commentInfo.setTweetId(friendCircleBean.getId());
						UserInfo commentUser = new Gson().fromJson(jObject.optString("user"), UserInfo.class);
						// A missing "replyUser" yields an empty string, for which Gson returns
						// null, so a plain comment ends up with a null reply user.
						UserInfo replyUser = new Gson().fromJson(jObject.optString("replyUser"), UserInfo.class);
						commentInfo.setReplyUser(replyUser);
						commentInfo.setUserInfo(commentUser);
						commentInfoList.add(commentInfo);
					}					
				}
				friendCircleBean.setCommentInfoList(commentInfoList);
				JSONArray likeArray = jo.optJSONArray("likeUsers");
				List<UserInfo> userInfoList = new ArrayList<>();
				if (likeArray != null) {
					for (int j = 0; j < likeArray.length(); j++) {
						UserInfo likeUser = new Gson().fromJson(likeArray.optString(j), UserInfo.class);
						userInfoList.add(likeUser);
					}
				}
				friendCircleBean.setLikeUserList(userInfoList);
				// The topic is optional: when "topic" is absent the subject info is null.
				SubjectInfo subjectInfo = new Gson().fromJson(jo.optString("topic"), SubjectInfo.class);
				friendCircleBean.setSubjectInfo(subjectInfo);
				JSONArray replyArray = jo.optJSONArray("replies");
				List<TeacherReplyInfo> teacherReplyInfoList = new ArrayList<>();
				if (replyArray != null) {
					
					for (int j = 0; j < replyArray.length(); j++) {
						JSONObject jObject = replyArray.optJSONObject(j);
						// replyArray.optString(j) and jObject are the same element, read once as
						// text for Gson and once as an object for the user and images.
						TeacherReplyInfo teacherReplyInfo = new Gson().fromJson(replyArray.optString(j), TeacherReplyInfo.class);
						UserInfo replyAuthor = new Gson().fromJson(jObject.optString("user"), UserInfo.class);
						JSONArray replyImageArray = jObject.optJSONArray("images");
						List<String> imageList = new ArrayList<>();
						if (replyImageArray != null) {
							for (int k = 0; k < replyImageArray.length(); k++) {
								imageList.add(replyImageArray.optString(k));
							}
						}
						teacherReplyInfo.setImageList(imageList);
						teacherReplyInfo.setUserInfo(replyAuthor);
						teacherReplyInfoList.add(teacherReplyInfo);
					}
				}
				friendCircleBean.setTeacherReplyInfoList(teacherReplyInfoList);
				friendCircleList.add(friendCircleBean);
			}
		}
		return friendCircleList;
	}

	public static FriendCircleBean getTweetDetail(JSONObject json){
		JSONObject jo = json.optJSONObject("tweet");
		// The "tweet" object is read twice, as jo for the nested fields and as a string for Gson;
		// unlike the list reader, reviews and like users are not filled in here.
		FriendCircleBean friendCircleBean = new Gson().fromJson(json.optString("tweet"), FriendCircleBean.class);
		// Requires a "tweet" object, since jo is used without a null check.
		UserInfo userInfo = new Gson().fromJson(jo.optString("user"), UserInfo.class);
		friendCircleBean.setUserInfo(userInfo);
		JSONArray imageArray = jo.optJSONArray("images");
		List<String> imageList = new ArrayList<>();
		if (imageArray != null) {
			for (int i = 0; i < imageArray.length(); i++) {
				imageList.add(imageArray.optString(i));
			}
		}
		friendCircleBean.setImages(imageList);
		SubjectInfo subjectInfo = new Gson().fromJson(jo.optString("topic"), SubjectInfo.class);
		friendCircleBean.setSubjectInfo(subjectInfo);
		JSONArray replyArray = jo.optJSONArray("replies");
		List<TeacherReplyInfo> teacherReplyInfoList = new ArrayList<>();
		if (replyArray != null) {
			for (int i = 0; i < replyArray.length(); i++) {
				JSONObject jObject = replyArray.optJSONObject(i);
				TeacherReplyInfo teacherReplyInfo = new Gson().fromJson(replyArray.optString(i), TeacherReplyInfo.class);
				UserInfo replyAuthor = new Gson().fromJson(jObject.optString("user"), UserInfo.class);
				JSONArray replyImageArray = jObject.optJSONArray("images");
				List<String> replyImageList = new ArrayList<>();
				if (replyImageArray != null) {
					for (int j = 0; j < replyImageArray.length(); j++) {
						replyImageList.add(replyImageArray.optString(j));
					}
				}
				teacherReplyInfo.setImageList(replyImageList);
				teacherReplyInfo.setUserInfo(replyAuthor);
				teacherReplyInfoList.add(teacherReplyInfo);
			}
		}
		friendCircleBean.setTeacherReplyInfoList(teacherReplyInfoList);
		return friendCircleBean;
	}
	/**
	 * 评论
	 * 
	 * @param json
	 * @return
	 */
	public static List<CommentInfo> getCommentList(JSONObject json,String tweetId) {
		List<CommentInfo> commentInfoList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("reviews");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				CommentInfo commentInfo = new Gson().fromJson(jo.toString(), CommentInfo.class);
				// Unlike the list reader, the tweet id here is the argument, not a value read from
				// the JSON.
				commentInfo.setTweetId(tweetId);
				UserInfo userInfo = new Gson().fromJson(jo.optString("user"),UserInfo.class);
				UserInfo replyUser = new Gson().fromJson(jo.optString("replyUser"), UserInfo.class);
				commentInfo.setReplyUser(replyUser);
				commentInfo.setUserInfo(userInfo);
				commentInfoList.add(commentInfo);
			}
		}
		return commentInfoList;
	}
	
	public static String getFriendCircleMessage(JSONObject json){
		// Returns an empty string, not null, when "hint" is absent.
		return json.optString("hint");
	}
}
