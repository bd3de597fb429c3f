package com.belriro.util;

import org.json.JSONObject;

/**
 * 接口返回文本的 JSON 解析
 */
public class MyJsonUtils {

    /** 解析失败（或为空）时返回 null */
    public static JSONObject resolveJson(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
