package com.belriro.parse;

import android.text.TextUtils;

import com.aliyun.player.aliyunplayerbase.bean.AliyunVideoListBean;
import com.belriro.entity.StsAuthInfo;
import com.belriro.entity.VideoInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoHandler {

	/** 小视频列表 (video/lists): data.videos, one VideoInfo per entry; a missing key yields an empty list. */
	public static List<VideoInfo> getSmallVideoList(JSONObject json) {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		JSONArray ja = json == null ? null : json.optJSONArray("videos");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				list.add(new Gson().fromJson(ja.optString(i), VideoInfo.class));
			}
		}
		return list;
	}

	/** The same list as the list player's beans: alivid is the player's video id, the cover its first frame and cover. */
	public static List<AliyunVideoListBean.VideoDataBean.VideoListBean> getAliVideoList(JSONObject json) {
		List<AliyunVideoListBean.VideoDataBean.VideoListBean> list = new ArrayList<AliyunVideoListBean.VideoDataBean.VideoListBean>();
		for (VideoInfo model : getSmallVideoList(json)) {
			AliyunVideoListBean.VideoDataBean.VideoListBean videoBean = new AliyunVideoListBean.VideoDataBean.VideoListBean();
			videoBean.setVideoId(model.getAlivid());
			videoBean.setId(model.getId());
			videoBean.setCensorStatus("success");
			videoBean.setFirstFrameUrl(model.getCover_image());
			videoBean.setCoverUrl(model.getCover_image());
			videoBean.setTitle(model.getTitle());
			videoBean.setCover_avator(model.getCover_avator());
			videoBean.setNickname(model.getNickname());
			videoBean.setScan_num(model.getScan_num());
			list.add(videoBean);
		}
		return list;
	}

	/**
	 * STS credentials for the short-video player; null when the response carries no access key.
	 */
	public static StsAuthInfo getAuthInfo(JSONObject json) {
		if (json == null || TextUtils.isEmpty(json.optString("accessKeyId"))) {
			return null;
		}
		return new Gson().fromJson(json.toString(), StsAuthInfo.class);
	}
}
