/*
 * Toggles a course's favorite state through the school API's course/favorite call when the user is
 * logged in, and otherwise opens login. The listener fires only for response code 0, with the new
 * state.
 */
package com.belriro.util;

import android.content.Context;

import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolCollectUtils {
    
    public static void toggleCollect(Context context, int courseId, final SchoolCollectCheckListener listener) {
        if (LoginUtils.hasLogin()) {
            SchoolApiClient client = new SchoolApiClient(context);
            Map<String, Object> postParam = new HashMap<String, Object>();
            postParam.put("courseId", courseId);
            client.sendNormalRequest("course/favorite", postParam, new SchoolApiListener() {
                @Override
                public void handleResponse(JSONObject resp, JSONObject data) throws JSONException {
                    if (resp.getInt("code") == 0) {
                        // A result of 1 gives true, and any other value, for example 0, gives
                        // false.
                        Boolean scStatus = data.getInt("result") == 1;
                        listener.onFinish(scStatus);
                    }
                }
            });
        } else {
            // No request is sent here, so the listener is never called.
            LoginUtils.toLogin(context);
        }
    }
}
