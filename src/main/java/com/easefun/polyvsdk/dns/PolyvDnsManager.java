/*
 * Resolves a host name to IP addresses through an HTTPS lookup and caches each non-empty answer
 * per host until its ttl runs out. getIpByHost takes the first entry of getIpsByHost, which checks
 * the cache, then queries the endpoint, parses the JSON with PolyvDnsVO.fromJSONObject and stores
 * the result. One lazily created instance holds the cache, and clearCache forces every host back
 * to the network.
 */
package com.easefun.polyvsdk.dns;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.easefun.polyvsdk.PolyvSDKUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PolyvDnsManager {

	private static PolyvDnsManager instance = null;
	//dns缓存列表
	private ConcurrentHashMap<String, PolyvDnsVO> cache = new ConcurrentHashMap<>();

	private PolyvDnsManager() {
	}

	/**
	 * Synchronized so that two first callers cannot each create their own instance and cache.
	 */
	public static synchronized PolyvDnsManager getInstance() {
		if (instance == null) {
			instance = new PolyvDnsManager();
		}

		return instance;
	}

	/**
	 * 返回一个获取到的IP地址，若都没有解析到则为空字符串
	 */
	@NonNull
	public String getIpByHost(String host) {
		ArrayList<String> ipList = getIpsByHost(host);
		return ipList.isEmpty() ? "" : ipList.get(0);
	}

	/**
	 * 缓存未过期时返回缓存中的IP地址列表，否则返回新获取到的IP地址列表，若都没有解析到则为空列表
	 */
	@NonNull
	public ArrayList<String> getIpsByHost(String host) {
		//若缓存有且缓存未过期，则返回缓存数据
		if (cache.containsKey(host)) {
			PolyvDnsVO vo = cache.get(host);
			// ttl is counted in seconds, as DNS gives it. For example, ttl 10 keeps the entry for
			// 10*1000 = 10000 ms after saveTime, and ttl 0 means it is always refetched.
			if (vo != null && System.currentTimeMillis() - vo.getSaveTime() < vo.getTtl() * 1000) {
				// The cached list object itself is returned, so a caller's changes to it show up
				// in later cache hits.
				return vo.getIpList();
			}
		}

		//服务器返回json格式的响应数据
		String result = PolyvSDKUtil.getUrl2String("https://203.107.1.1/ACCOUNT_ID/d?host=" + host, true, "UTF-8", 10000, 10000, null /*不需要设置请求头*/);
		// An empty response, or one that is not valid JSON (the parse error is swallowed), falls
		// through to the empty list.
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
			}
			if (jsonObject != null) {
				PolyvDnsVO vo = PolyvDnsVO.fromJSONObject(jsonObject, System.currentTimeMillis());
				//有获取到IP地址才保存，返回
				if (!vo.getIpList().isEmpty()) {
					// Answers with no IPs are never cached, so a failed lookup is retried on the
					// next call.
					cache.put(host, vo);
					return vo.getIpList();
				}
			}
		}

		//都没有解析到
		return new ArrayList<>();
	}

	public void clearCache() {
		cache.clear();
	}

}
