/*
 * Callback that gets an error object with "code" and "message", plus a data object that may be
 * null or empty.
 */
package com.belriro.common;

import org.json.JSONException;
import org.json.JSONObject;

public interface MobileApiListener {
    public void handleResponse(JSONObject errorInfo, JSONObject data) throws JSONException;
}
