/*
 * Reads position, filter, department, area, match and position-detail data into entities, mostly
 * by mapping array elements with Gson. Two readers add entries of their own. The province list
 * always starts with a selected nationwide entry, followed by the areas cached in ConfigManager. A
 * non-empty city list gets a leading "不限" entry. getPositionDetail assembles one
 * PositionDetailInfo from several keys of the same response.
 */
package com.belriro.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belriro.entity.AdInfo;
import com.belriro.entity.CityInfo;
import com.belriro.entity.DepartsCateInfo;
import com.belriro.entity.DepartsInfo;
import com.belriro.entity.FilterInfo;
import com.belriro.entity.MatchInfo;
import com.belriro.entity.PositionDetailInfo;
import com.belriro.entity.PositionInfo;
import com.belriro.entity.PositionKeyInfo;
import com.belriro.entity.ProvincesInfo;
import com.belriro.util.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionHandler {
	/**
	 * 职位信息
	 * 
	 * @param json
	 * @return
	 */
	public static List<PositionInfo> getPositionInfoList(JSONObject json) {
		List<PositionInfo> positionInfoList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("positions");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				PositionInfo positionInfo = new Gson().fromJson(
						ja.optString(i), PositionInfo.class);
				positionInfoList.add(positionInfo);
			}
		}
		return positionInfoList;
	}
	/**
	 * Takes the array itself rather than a response object; a null array gives an empty list.
	 */
	public static List<FilterInfo> getFilterInfoList(JSONArray ja){
		List<FilterInfo> filterinfoList = new ArrayList<>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				FilterInfo filterInfo = new Gson().fromJson(
						ja.optString(i), FilterInfo.class);
				filterinfoList.add(filterInfo);
			}
		}
		return filterinfoList;
	}

	/**
	 * 科室
	 * 
	 * @param json
	 * @return
	 */
	public static List<DepartsCateInfo> getDepartsCateInfoList(JSONObject json) {
		List<DepartsCateInfo> departsCateInfoList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("items");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				// Each element is a wrapper: its "cate" object becomes the category, and its own
				// "items" array becomes that category's departments.
				DepartsCateInfo departsCateInfo = new Gson().fromJson(ja
						.optJSONObject(i).optString("cate"),
						DepartsCateInfo.class);
				JSONArray jsonArray = ja.optJSONObject(i).optJSONArray("items");
				// A category without an "items" array is still added, with its department list
				// left unset.
				if (jsonArray != null) {
					List<DepartsInfo> departsInfoList = new ArrayList<>();
					for (int j = 0; j < jsonArray.length(); j++) {
						DepartsInfo departsInfo = new Gson().fromJson(
								jsonArray.optString(j), DepartsInfo.class);
						departsInfoList.add(departsInfo);
					}
					departsCateInfo.setDepartsInfoList(departsInfoList);
				}
				departsCateInfoList.add(departsCateInfo);
			}
		}
		return departsCateInfoList;
	}

	/**
	 * 省市区
	 * 
	 * @return
	 */
	public static List<ProvincesInfo> getProvincesInfoList() {
		List<ProvincesInfo> provincesInfoList = new ArrayList<>();
		ProvincesInfo provincesInfo = new ProvincesInfo();
		// This entry has id "0" and has_child "0", sits at index 0 and is the only one
		// preselected.
		provincesInfo.setName("全国");
		provincesInfo.setId("0");
		provincesInfo.setHas_child("0");
		provincesInfo.setSelected(true);
		provincesInfoList.add(provincesInfo);

		// Provinces come from the string cached by ConfigManager, not from a response. An empty
		// cache, or one that is not a JSON array, leaves only the nationwide entry.
		String provincesJson = ConfigManager.instance().getPositionArea();
		if (!TextUtils.isEmpty(provincesJson)) {
			try {
				JSONArray ja = new JSONArray(provincesJson);
				for (int i = 0; i < ja.length(); i++) {
					ProvincesInfo province = new Gson().fromJson(
							ja.optString(i), ProvincesInfo.class);
					provincesInfoList.add(province);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return provincesInfoList;
	}

	/**
	 * 区县
	 * 
	 * @param json
	 * @return
	 */
	public static List<CityInfo> getCityList(String pid, String provinceName,
			JSONObject json) {
		List<CityInfo> cityInfoList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("areas");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				CityInfo cityInfo = new Gson().fromJson(ja.optString(i),
						CityInfo.class);
				// Every city is stamped with the caller's provinceName.
				cityInfo.setProvinceName(provinceName);
				cityInfoList.add(cityInfo);
			}
		}
		// An empty result stays empty. Otherwise an unselected "不限" entry is put first with id
		// "999" + pid, so pid "12" gives "99912".
		if (!cityInfoList.isEmpty()) {
			CityInfo cityInfo = new CityInfo();
			cityInfo.setId("999" + pid);
			cityInfo.setName("不限");
			cityInfo.setSelected(false);
			cityInfo.setProvinceName(provinceName);
			cityInfoList.add(0, cityInfo);
		}
		return cityInfoList;
	}

	/**
	 * 我的职位匹配度: data.matches
	 * 
	 * @param json
	 * @return
	 */
	public static List<MatchInfo> getMatchInfoList(JSONObject json) {
		List<MatchInfo> matchInfoList = new ArrayList<>();
		JSONArray ja = json.optJSONArray("matches");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				matchInfoList.add(new Gson().fromJson(ja.optString(i), MatchInfo.class));
			}
		}
		return matchInfoList;
	}

	/**
	 * 职位详情
	 * 
	 * @param json
	 * @return
	 */
	public static PositionDetailInfo getPositionDetail(JSONObject json) {
		PositionDetailInfo positionDetailInfo = new PositionDetailInfo();
		// shareUrl falls back to an empty string. A missing "position" or "ad" gives a null
		// object, because Gson returns null for the empty text that optString yields.
		positionDetailInfo.setShareUrl(json.optString("shareUrl"));
		PositionInfo positionInfo = new Gson().fromJson(
				json.optString("position"), PositionInfo.class);
		positionDetailInfo.setPositionInfo(positionInfo);
		AdInfo adInfo = new Gson().fromJson(json.optString("ad"), AdInfo.class);
		positionDetailInfo.setAdInfo(adInfo);
		JSONArray grtjArray = json.optJSONArray("grtj");
		JSONArray zwyqArray = json.optJSONArray("zwyq");
		// Each key list is set only when its array exists, so a missing "grtj" or "zwyq" leaves
		// that list unset.
		if (grtjArray != null) {
			List<PositionKeyInfo> grtjList = new ArrayList<>();
			for (int i = 0; i < grtjArray.length(); i++) {
				PositionKeyInfo positionKeyInfo = new Gson().fromJson(
						grtjArray.optString(i), PositionKeyInfo.class);
				grtjList.add(positionKeyInfo);
			}
			positionDetailInfo.setGrtjList(grtjList);
		}
		if (zwyqArray != null) {
			List<PositionKeyInfo> zwyqList = new ArrayList<>();
			for (int i = 0; i < zwyqArray.length(); i++) {
				PositionKeyInfo positionKeyInfo = new Gson().fromJson(
						zwyqArray.optString(i), PositionKeyInfo.class);
				zwyqList.add(positionKeyInfo);
			}
			positionDetailInfo.setZwyqList(zwyqList);
		}
		return positionDetailInfo;
	}
}
