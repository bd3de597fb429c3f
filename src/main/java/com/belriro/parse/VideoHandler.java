package com.belriro.parse;

import android.text.TextUtils;

import com.belriro.entity.StsAuthInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

public class VideoHandler {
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
