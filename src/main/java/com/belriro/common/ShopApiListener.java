/*
 * Callback that receives the {code, message} error object and the data object from ShopApiClient.
 */
package com.belriro.common;

import org.json.JSONException;
import org.json.JSONObject;

public interface ShopApiListener {
    void handleResponse(JSONObject err, JSONObject data) throws JSONException;
}
