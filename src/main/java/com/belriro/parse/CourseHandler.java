package com.belriro.parse;

import com.belriro.entity.CouponInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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
}
