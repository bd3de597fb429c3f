package com.lanberio.util.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 格式化打印Json日志
 */
public class JsonLog {

    private static final int JSON_INDENT = 4;

    public static void printJson(String tag, String msg, String headString) {
        String message;
        try {
            String trimmed = msg == null ? "" : msg.trim();
            if (trimmed.startsWith("{")) {
                message = new JSONObject(trimmed).toString(JSON_INDENT);
            } else if (trimmed.startsWith("[")) {
                message = new JSONArray(trimmed).toString(JSON_INDENT);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }
        Log.d(tag, headString + "\n" + message);
    }
}
