/*
 * Wraps one shared Gson instance to turn objects into JSON strings and JSON text into beans, lists
 * and maps, and uses org.json to read single values and text-drawing arrays. The parse methods
 * return null when the input is empty or Gson rejects the text, printing the stack trace instead
 * of throwing. paseurlfromjson parses a Configure and publishes it, with the first playback and
 * slide URLs, through static fields of Constants.
 */
package com.lanberio.util;

import android.text.TextUtils;

import com.lanberio.bean.DrawTextBean;
import com.lanberio.configure.Configure;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Set once in the static block. The Gson methods other than paseurlfromjson check it for null
	 * before use.
	 */
	private  static  Gson  gson =null;

	static
	{
		if(gson==null) gson= new Gson();
	}

	public static String GsonString(Object object) {
		String gsonString = null;
		if (gson != null) {
			gsonString = gson.toJson(object);
		}
		return gsonString;
	}
	private JsonUtils() {
	}

	/**
	 * Returns null for null or empty text and for text that Gson reports as a JsonSyntaxException.
	 */
	public static <T> T GsonToBean(String gsonString, Class<T> cls) {
		T t = null;
		try {
			if (gsonString!=null && gsonString.length() > 0 && gson != null) {
				t = gson.fromJson(gsonString, cls);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return t;
	}

	public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
		if (TextUtils.isEmpty(gsonString))
			return null;

		if(cls == null)
			return null;

		List<T> list = null;
		if (gson != null) {
			try {
				// The list type is built from cls, so Gson creates an instance of cls for each element.
				list = gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
			} catch (JsonSyntaxException e) {
				// 解析出错时打印错误位置
				e.printStackTrace();
			}
		}
		return list;
	}
	public static <T> List<Map<String,T>> GsonToListMaps(String gsonString) {
		if (TextUtils.isEmpty(gsonString))
			return null;
		List<Map<String,T>> list = null;
		if (gson != null) {
			try {
				list = gson.fromJson(gsonString, new TypeToken<List<Map<String,T>>>() {}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	public static <T> Map<String, T> GsonToMaps(String json) {
		if (TextUtils.isEmpty(json))
			return null;
		Map<String, T> map = null;
		if (gson != null) {
			try {
				map = gson.fromJson(json, new TypeToken<Map<String, T>>() {}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		return map;
	}

    /**
     * Reads a five-element array of content, x, element 2, width and height; y is element 2 plus
     * the height, so ["hi", 10, 20, 100, 30] gives x 10, y 50, width 100, height 30. A null array
     * yields a bean with empty content and zeros, while a missing or non-integer element returns
     * null.
     */
    public static DrawTextBean getDrawTextBean(JSONArray jsonArray) {
        String content = "";
        double x = 0;
        double y = 0;
        double width = 0;
        double height = 0;
        try {
            if (jsonArray != null) {
                content = jsonArray.getString(0);
                x = jsonArray.getInt(1);
                y = (double) jsonArray.getInt(2) + jsonArray.getInt(4);
                width = jsonArray.getInt(3);
                height = jsonArray.getInt(4);
            }

        } catch (JSONException e) {
            e.printStackTrace();
			return null;
        }
        return new DrawTextBean(x, y, width, height, content);
    }
	public static void paseurlfromjson(String json){
		if(TextUtils.isEmpty(json)) {
			return;
		}
		try {
			// Any failure in the common URLs, including an empty URL list where get(0) throws, is
			// swallowed, and GlobalConfigure and the URL constants then all keep their old values.
			Configure configure = gson.fromJson(json, Configure.class);

			SortUtil.sort(configure.comon.OPEN_CLASS_URL);
			SortUtil.sort(configure.comon.PLAYBACK_URL);

			// File.separator ("/" on Android) is appended, so a url "h/p" becomes "h/p/".
			String playbackUrl = configure.comon.PLAYBACK_URL.get(0).url+File.separator;
			SortUtil.sort(configure.comon.PPT_SLIDE_URL);
			String imageUrl = configure.comon.PPT_SLIDE_URL.get(0).url;
			// The configure is published before the Android URL lists are sorted, so a failure in
			// those last two steps leaves the new configure and URLs in place.
			Constants.GlobalConfigure = configure;
			Constants.PLAYBACK_URL = playbackUrl;
			Constants.IMAGE_URL_HEADER_1 = imageUrl;
			SortUtil.sort(configure.configureAndroid.ANDROID_1VNOFFLINE_DOWNLOAD_URL);
			SortUtil.sort(configure.configureAndroid.PLATFORM_LOG_UPLOAD_URL);
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	public static String getJsonObjectValue(String json,String key){
		if(TextUtils.isEmpty(json)||TextUtils.isEmpty(key))
			return  "";
		String  msg="";
		try {
			JSONObject jsonObject =new JSONObject(json);
			// A missing key throws JSONException, caught below, so the result stays ""; any other
			// value comes back in its toString form, for example a number 5 gives "5".
			msg=jsonObject.get(key).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  msg;
	}
}
