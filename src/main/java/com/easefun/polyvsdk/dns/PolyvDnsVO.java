/*
 * Holds one lookup answer, with its host, IP list, two ttl values and save time, all fixed at
 * construction. fromJSONObject builds it from the response JSON using a saveTime supplied by the
 * caller. PolyvDnsManager compares ttl in seconds against saveTime in milliseconds to decide
 * whether the answer has expired.
 */
package com.easefun.polyvsdk.dns;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PolyvDnsVO {

	//域名
	private final String host;
	//IP地址列表
	private final ArrayList<String> ipList;
	//失效时间（缓存时使用）
	private final int ttl;
	//失效时间（原始大小）
	private final int originTtl;
	//保存时间（缓存时使用）
	private final long saveTime;

	public PolyvDnsVO(String host, ArrayList<String> ipList, int ttl, int originTtl, long saveTime) {
		this.host = host;
		this.ipList = ipList;
		this.ttl = ttl;
		this.originTtl = originTtl;
		this.saveTime = saveTime;
	}

	public String getHost() {
		return host;
	}

	public ArrayList<String> getIpList() {
		return ipList;
	}

	public int getTtl() {
		return ttl;
	}

	public int getOriginTtl() {
		return originTtl;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public static PolyvDnsVO fromJSONObject(@NonNull JSONObject jsonObject, long saveTime) {
		String host = jsonObject.optString("host", "");

		ArrayList<String> ipList = new ArrayList<>();
		JSONArray childJSONArray = jsonObject.optJSONArray("ips");
		if (childJSONArray != null) {
			int length = childJSONArray.length();
			if (length != 0) {
				for (int i = 0; i < length; i++) {
					// Each array slot adds exactly one entry, and the fallback is used when a slot
					// has no readable value.
					ipList.add(childJSONArray.optString(i, ""));
				}
			}
		}

		// A missing ttl defaults to 0, which makes the cached entry expire immediately.
		int ttl = jsonObject.optInt("ttl", 0);
		int originTtl = jsonObject.optInt("origin_ttl", 0);
		return new PolyvDnsVO(host, ipList, ttl, originTtl, saveTime);
	}

}
