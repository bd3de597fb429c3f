package com.belriro.parse;

import com.belriro.entity.MemberPriceInfo;
import com.belriro.entity.PrivilegeInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UserHandler {
	/**
	 * 会员价格（goods）
	 */
	public static List<MemberPriceInfo> getMemberPriceInfoList(JSONArray ja) {
		List<MemberPriceInfo> list = new ArrayList<MemberPriceInfo>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				list.add(new Gson().fromJson(ja.optString(i), MemberPriceInfo.class));
			}
		}
		return list;
	}

	/**
	 * 会员特权（power）
	 */
	public static List<PrivilegeInfo> getPrivilegeInfoList(JSONArray ja) {
		List<PrivilegeInfo> list = new ArrayList<PrivilegeInfo>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				list.add(new Gson().fromJson(ja.optString(i), PrivilegeInfo.class));
			}
		}
		return list;
	}
}
