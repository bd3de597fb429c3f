/*
 * Declares four response callbacks, one per backend name, each given an error object, a data
 * object and the request string, and each allowed to throw JSONException.
 */
package com.belriro.common;

import org.json.JSONException;
import org.json.JSONObject;

public interface NetworkCallback {

    public void handleExamResponse(JSONObject errorInfo, JSONObject data, String requestStr) throws JSONException;

    public void handleMobileResponse(JSONObject errorInfo, JSONObject data, String requestStr) throws JSONException;

    public void handleSchoolResponse(JSONObject errorInfo, JSONObject data, String requestStr) throws JSONException;

    public void handleShopResponse(JSONObject errorInfo, JSONObject data, String requestStr) throws JSONException;

}
