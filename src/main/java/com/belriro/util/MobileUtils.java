/*
 * Packs request parameters into a signed form. The params are serialized to JSON as "data", a Unix
 * time in seconds goes in as "time", and "sign" is the MD5 of data, time and a fixed suffix joined
 * together.
 */
package com.belriro.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class MobileUtils {

    public static String getSign(String data, String time) {
        return SysUtils.MD5(data + time + "SIGN_SALT_PLACEHOLDER");
    }

    public static Map<String, String> postData(Context ctx, Map<String, Object> params) {
        Map<String, String> map = new HashMap<String, String>();

        try {
            String data = JSON.toJSONString(params);
            // Whole seconds, so 12345678 ms becomes "12345".
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = getSign(data, time);

            map.put("data", data);
            map.put("sign", sign);
            map.put("time", time);
        } catch (Exception e) {
            // On failure the returned map is empty, because the three entries are put only after
            // every value has been computed.
            e.printStackTrace();
        }

        return map;
    }
}
