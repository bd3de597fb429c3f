/*
 * Sends signed POST requests to the shop API and turns most replies into an error object plus a
 * data object for a ShopApiListener. sendNormalRequest builds form fields through postData, adds
 * the method name and queues a CustomRequest with RequestManager. On a reply, top-level codes 1001
 * and 3207 open the login dialog without calling the listener. Any other reply has its data.error
 * read, messages shown and makeErrorJson output passed on. Network failures, and parse failures
 * before delivery, give the listener code -1 and an empty data object, while the two flags decide
 * whether generic error messages appear.
 */
package com.belriro.common;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriro.gwy.ExamApplication;
import com.belriro.util.CustomRequest;
import com.belriro.util.LoginDialog;
import com.belriro.util.RequestManager;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopApiClient {

    /**
     * Context for the login dialog and for queueing requests with RequestManager; postData
     * receives it but does not read it.
     */
    Context appContext;
    /**
     * Gates only the generic message for a nonzero top-level code; a positive data.error message
     * is shown regardless of this flag.
     */
    private Boolean autoShowError = true;
    /**
     * Gates only the network-error display in onErrorResponse; the listener is still called with
     * code -1 either way.
     */
    private Boolean autoNetworkError = true;

    public ShopApiClient(Context appContext) {
        this.appContext = appContext;
    }

    public void setAutoShowError(Boolean val) {
        autoShowError = val;
    }
    public void setAutoNetworkError(Boolean val) {
        autoNetworkError = val;
    }

    public void sendNormalRequest(final String method, Map<String, Object> params, final ShopApiListener listener) {
        Log.v("Shop Request", "======================\n" + method + "|" + params.toString());
        Map<String, String> mparams = postData(appContext, params);
        // Added after postData, so the method name is a separate form field that the sign does not
        // cover.
        mparams.put("method", method);

        CustomRequest request = new CustomRequest(Request.Method.POST, baseURLStr(), mparams,
            new Response.Listener<JSONObject>() {
                private final int HTTP_CODE_RELOGIN = 1001;
                private final int HTTP_CODE_RELOGIN_2FA = 3207;

                @Override
                public void onResponse(JSONObject response) {
                    Log.v("Shop Response", "======================\n" + response.toString());
                    boolean delivered = false;
                    try {
                        int httpCode = response.getInt("code");
                        // In this branch the listener is never called for this request.
                        if (httpCode == HTTP_CODE_RELOGIN || httpCode==HTTP_CODE_RELOGIN_2FA) {
                            // 重新登录
                            LoginDialog.instance().show(appContext);
                        } else {
                            // Showing the message does not stop processing; the data object is
                            // still read and passed to the listener.
                            if (autoShowError && httpCode != 0) {
                                SysUtils.showError("服务器内部错误，请稍后再试");
                            }
                            JSONObject data = response.getJSONObject("data");
                            String message = "";
                            // getInt throws when "data" or "error" is absent; the catch below then
                            // calls the listener with code -1.
                            int errcode = data.getInt("error");
                            // Example: data {"error":5} with no message shows the default text and
                            // delivers code 5 with that text; error 0 keeps an empty message.
                            if (errcode > 0) {
                                message = data.optString("message");
                                if (message.isEmpty()) message = "服务器内部错误，请稍后再试";
                                SysUtils.showError(message);
                            }

                            JSONObject errJson = makeErrorJson(errcode, message);
                            // Set before the call so that an exception thrown inside the listener
                            // does not make the catch call it a second time with code -1.
                            delivered = true;
                            listener.handleResponse(errJson, data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!delivered) {
                            try {
                                // Needs its own try because handleResponse may throw JSONException
                                // inside this catch.
                                listener.handleResponse(makeErrorJson(-1, ""), new JSONObject());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (autoNetworkError) SysUtils.showNetworkError();

                    JSONObject jsErr = makeErrorJson(-1, "");
                    JSONObject data = new JSONObject();
                    try {
                        listener.handleResponse(jsErr, data);
                    } catch (Exception e) { e.printStackTrace(); }
                }
            });
        RequestManager.addRequest(request, appContext);
    }

    /**
     * Returns {code, message}: code 0 clears the message, a negative code replaces it with fixed
     * text, a positive code keeps it. Filling tmp first means a failed put returns an empty object
     * rather than a half-filled one.
     */
    private JSONObject makeErrorJson(int code, String message) {
        JSONObject err = new JSONObject();
        try {
            JSONObject tmp = new JSONObject();
            if (code == 0) {
                message = "";
            } else if (code < 0) {
                message = "服务器内部错误";
            }

            tmp.put("code", code);
            tmp.put("message", message);
            err = tmp;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "" + e);
        }
        return err;
    }


    /**
     * Reads SHOP_BASE_URL from app settings; with the empty default the result is just the
     * relative api.php.
     */
    public static String baseURLStr() {
        return ExamApplication.getString("SHOP_BASE_URL","") + "api.php";
    }

    /**
     * MD5 of the data string, the time string and a fixed suffix, joined in that order; changing
     * the order or either input changes the sign.
     */
    public static String getSign(String data,String time) {

        return SysUtils.MD5(data + time + "SIGN_SALT_PLACEHOLDER");

    }

    /**
     * Serializes the whole map with fastjson into data and stamps time in Unix seconds, e.g.
     * 12345678 ms gives "12345", using that same time string in the sign. On any exception the map
     * is returned with whatever fields were put so far.
     */
    public static Map<String, String> postData(Context context, final Map<String, Object> para) {
        Map<String, String> params = new HashMap<>();
        try {
            String jsonString = JSON.toJSONString(para);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            params.put("data", jsonString);
            params.put("sign",getSign(jsonString,time));
            params.put("time", time);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return params;
    }

}
