package com.belriro.parse;

import android.text.TextUtils;

import com.belriro.entity.AreaInfo;
import com.belriro.entity.ProvincesInfo;
import com.belriro.entity.RecruitCateInfo;
import com.belriro.entity.RecruitInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招录雷达: 招录列表、岗位分类、地区
 */
public class RecruitHandler {

	/**
	 * 招录列表: data.list
	 */
	public static List<RecruitInfo> getRecruitList(JSONObject json) {
		return getList(json, "list", RecruitInfo.class);
	}

	/**
	 * 岗位分类: data.cates
	 */
	public static List<RecruitCateInfo> getRecruitCateList(JSONObject json) {
		return getList(json, "cates", RecruitCateInfo.class);
	}

	/**
	 * 用户订阅的地区: data.areas
	 */
	public static List<AreaInfo> getRecruitAreaList(JSONObject json) {
		return getList(json, "areas", AreaInfo.class);
	}

	/**
	 * 已选地区 (AreaInfo 列表的 json, 如 ConfigManager.getRecruitArea 或 AREA_JSON); 空或无效时为空列表
	 */
	public static List<AreaInfo> getAreaList(String json) {
		List<AreaInfo> list = new ArrayList<>();
		if (!TextUtils.isEmpty(json)) {
			try {
				List<AreaInfo> parsed = new Gson().fromJson(json, new TypeToken<List<AreaInfo>>() {
				}.getType());
				if (parsed != null) {
					list.addAll(parsed);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 已选地区名, 以"、"分隔; 未选时为"全国"
	 */
	public static String getAllAreaName(List<AreaInfo> list) {
		StringBuilder names = new StringBuilder();
		for (AreaInfo areaInfo : list) {
			if (names.length() > 0) {
				names.append("、");
			}
			names.append(areaInfo.getName());
		}
		return names.length() == 0 ? "全国" : names.toString();
	}

	/**
	 * 省及其城市: data.provinces, 每个省的城市前加一项"不限"(id 999, 选中表示整省); 已选地区的项标为选中
	 */
	public static List<ProvincesInfo> getProvincesInfoList(List<AreaInfo> selected, JSONObject json) {
		List<ProvincesInfo> list = new ArrayList<>();
		JSONArray ja = json == null ? null : json.optJSONArray("provinces");
		if (ja == null) {
			return list;
		}
		try {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject province = ja.optJSONObject(i);
				if (province == null) {
					continue;
				}
				String pid = province.optString("id");
				String pname = province.optString("name");
				JSONArray cities = new JSONArray();
				cities.put(city("999", "不限", pid, pname, isSelected(selected, pid, 0)));
				JSONArray ca = province.optJSONArray("cities");
				for (int j = 0; ca != null && j < ca.length(); j++) {
					JSONObject c = ca.optJSONObject(j);
					if (c != null) {
						cities.put(city(c.optString("id"), c.optString("name"), pid, pname, isSelected(selected, c.optString("id"), 1)));
					}
				}
				JSONObject jo = new JSONObject();
				jo.put("id", pid);
				jo.put("name", pname);
				jo.put("has_child", cities.length() > 1 ? "1" : "0");
				jo.put("selected", i == 0);
				jo.put("cityInfoList", cities);
				list.add(new Gson().fromJson(jo.toString(), ProvincesInfo.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private static JSONObject city(String id, String name, String pid, String pname, boolean selected) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("id", id);
		jo.put("name", name);
		jo.put("parentId", pid);
		jo.put("provinceName", pname);
		jo.put("selected", selected);
		return jo;
	}

	private static boolean isSelected(List<AreaInfo> selected, String id, int level) {
		for (AreaInfo areaInfo : selected) {
			if (areaInfo.getLevel() == level && id.equals(areaInfo.getId())) {
				return true;
			}
		}
		return false;
	}

	private static <T> List<T> getList(JSONObject json, String key, Class<T> type) {
		List<T> list = new ArrayList<>();
		JSONArray ja = json == null ? null : json.optJSONArray(key);
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				list.add(new Gson().fromJson(ja.optString(i), type));
			}
		}
		return list;
	}
}
