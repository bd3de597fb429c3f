/*
 * Callback that receives the code/message object and the response data.
 */
package com.belriro.common;

import org.json.JSONException;
import org.json.JSONObject;

public interface ExamApiListener {
	public void handleResponse(JSONObject errorJson, JSONObject json)
			throws JSONException;
}
