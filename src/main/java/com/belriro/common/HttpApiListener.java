/*
 * Callback that receives the code/message object and the object-valued data.
 */
package com.belriro.common;

import org.json.JSONException;
import org.json.JSONObject;

public interface HttpApiListener {
	public void handleResponse(JSONObject errorJson, JSONObject json)
			throws JSONException;
}
