/*
 * Sends JSON API calls through Volley's RequestManager to a base URL read from ExamApplication,
 * and chooses per path between a legacy route, a v1 StringRequest route that carries a token
 * header, and a v1 CustomRequest route. Each success handler reads "code" and "message", opens
 * LoginDialog on the two relogin codes, may show the message, and then gives the listener an error
 * object from makeErrorJson plus the "data" object. Transport failures reach the listener as code
 * -1 with an empty data object. The autoShowError and autoNetworkError flags are read when a
 * response arrives, so changing them on one instance also affects requests still pending.
 */
package com.belriro.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belriro.common.util.HttpUtils;
import com.belriro.gwy.ExamApplication;
import com.belriro.util.CustomRequest;
import com.belriro.util.LoginDialog;
import com.belriro.util.RequestManager;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MobileApiClient {

    /**
     * Handed to RequestManager.addRequest with every request and to LoginDialog when a relogin
     * code comes back.
     */
    Context appContext;

    /**
     * Server codes that open the login dialog; the response is still passed to the listener
     * afterwards.
     */
    private final int HTTP_CODE_RELOGIN = 1001;
    private final int HTTP_CODE_RELOGIN_2FA = 3207;

    public MobileApiClient(Context context){
        appContext = context;
    }
   /**
    * Every success handler checks this flag, while autoNetworkError is checked only by the
    * StringRequest route and the GET route.
    */
   private Boolean autoShowError = true;
    private Boolean autoNetworkError = true;

    public void setAutoShowError(Boolean autoShowError) {
        this.autoShowError = autoShowError;
    }

    public void setAutoNetworkError(Boolean autoNetworkError) {
        this.autoNetworkError = autoNetworkError;
    }

    /**
     * Routing: when HttpUtils says the path is not a new-style request, the legacy route is used;
     * when it marks the path as normal, the StringRequest route is used; otherwise a CustomRequest
     * is sent. An empty aPath skips both checks and always takes the CustomRequest branch.
     */
    public void sendNormalRequest(final String aPath,final Map<String, Object> dataMap, final MobileApiListener listener){
        // postData with withData false adds nothing, so postParams is an empty map here.
        final Map postParams = postData(appContext, dataMap,false);
            Log.e("MobileApiClient 接口请求的数据","======================\n"
                    +baseURLStr() + "v1/" + aPath + "----|-----数据\n" + new JSONObject(dataMap));
        if (!TextUtils.isEmpty(aPath) && !HttpUtils.getInstance().newSendRequest(aPath)) {
            sendOldRequest(aPath, dataMap, listener);
        } else {
            // Routes to the private overload, so the form fields come from
            // HttpUtils.postNormalData instead of postParams, and a token header is added.
            if (!TextUtils.isEmpty(aPath) && HttpUtils.getInstance().normalRequest(aPath)) {
                sendNormalRequest("v1", aPath, dataMap, listener, true);
            } else {
                RequestManager.addRequest(new CustomRequest(Request.Method.POST, baseURLStr() + "v1/" + aPath, postParams, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("Mobile Response 成功", "======================\n" + jsonObject.toString());
                        try {
                            int code = jsonObject.getInt("code");
                            // The relogin check runs before the error message is shown, and it
                            // does not stop delivery to the listener.
                            if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                                LoginDialog.instance().show(appContext);
                            }
                            String message = jsonObject.optString("message");
                            if (autoShowError && code != 0) {
                                // optString returns an empty string when "message" is absent, so
                                // the isEmpty test is what catches a missing message.
                                if (message == null || message.isEmpty()) {
                                    message = "服务器内部错误，请稍后再试";
                                }
                                SysUtils.showError(message);
                            }
                            // optJSONObject returns null when "data" is missing or is not an
                            // object, so on success the listener may get null data, while the
                            // error path below gives an empty object.
                            JSONObject data = jsonObject.optJSONObject("data");
                            // makeErrorJson rewrites the message by code: for example code 1001
                            // with message "x" stays {"code":1001,"message":"x"}, code 0 gets an
                            // empty message, and any negative code gets the fixed server-error
                            // text.
                            JSONObject errorInfo = makeErrorJson(code, message);
                            listener.handleResponse(errorInfo, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("请求失败原因------", "onErrorResponse: " + volleyError.toString());
                        // The message passed here is replaced by the fixed server-error text,
                        // because makeErrorJson maps every negative code to it.
                        JSONObject errorInfo = makeErrorJson(-1, "");
                        JSONObject data = new JSONObject();
                        try {
                            listener.handleResponse(errorInfo, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The listener has already received -1 before this check.
                        // Throwable.toString gives the bare class name only when the error has no
                        // message, so only a ServerError without a message matches and is resent
                        // through the StringRequest route.
                        String error = volleyError.toString();
                        if (!TextUtils.isEmpty(error) && error.equalsIgnoreCase("com.android.volley.ServerError")) {
                            sendNormalRequest("v1", aPath, dataMap, listener, false);
                        }
                    }
                }), appContext);
            }
        }
    }

    /**
     * Posts a StringRequest and parses the body itself, so a body that is not JSON still reaches
     * the listener as code -1.
     */
    private void sendNormalRequest(final String version, final String aPath, final Map<String, Object> dataMap, final MobileApiListener listener, final boolean aIsDataAgain) {
        RequestManager.addRequest(new StringRequest(Request.Method.POST, baseURLStr() + version + "/" + aPath, new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                Log.e("Mobile Response 成功", "======================\n" + json.toString());
                // Set just before the listener call, so the catch can tell a failure in parsing
                // from a failure inside the listener.
                boolean delivered = false;
                try {
                    // Throws when the body is not a JSON object, or when getInt below finds no
                    // numeric "code"; both cases reach the catch with delivered still false.
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                        LoginDialog.instance().show(appContext);
                    }
                    String message = jsonObject.optString("message");
                    if (autoShowError && code != 0) {
                        if (message == null || message.isEmpty()) {
                            message = "服务器内部错误，请稍后再试";
                        }
                        SysUtils.showError(message);
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONObject errorInfo = makeErrorJson(code, message);
                    // A parse failure is caught below and reaches the listener as code -1; a
                    // listener exception is only printed.
                    delivered = true;
                    listener.handleResponse(errorInfo, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!delivered) {
                        try {
                            listener.handleResponse(makeErrorJson(-1, ""), new JSONObject());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only this route and the GET route show the network toast; the CustomRequest
                // error listeners do not.
                if (autoNetworkError) {
                    SysUtils.showNetworkError();
                }
                JSONObject errorInfo = makeErrorJson(-1, "");
                JSONObject data = new JSONObject();
                try {
                    listener.handleResponse(errorInfo, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                return HttpUtils.getInstance().postNormalData(dataMap);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String,String>();
                // The token is read from ExamApplication each time headers are built, and an empty
                // string is sent when none is stored.
                headers.put("token",ExamApplication.getString("token", ""));
                return headers;
            }
        },appContext);
    }


    /**
     * Legacy route: the URL has no "v1/" segment, and there is no token header, network toast or
     * retry.
     */
    private void sendOldRequest(final String aPath, final Map<String, Object> dataMap, final MobileApiListener listener) {
        final Map postParams = postData(appContext, dataMap,false);
        RequestManager.addRequest(new CustomRequest(Request.Method.POST, baseURLStr() + aPath, postParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("Mobile Response 成功", "======================\n" + jsonObject.toString());
                try {
                    int code = jsonObject.getInt("code");
                    if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                        LoginDialog.instance().show(appContext);
                    }
                    // On this route a non-zero code is not shown to the user; the message only
                    // goes to the listener.
                    String message = jsonObject.optString("message");
                    if (autoShowError && code != 0) {
                        if (message == null) {
                            message = "服务器内部错误，请稍后再试";
                        }
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONObject errorInfo = makeErrorJson(code, message);
                    listener.handleResponse(errorInfo, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Delivers code -1 with an empty data object and does nothing more.
                Log.e("请求失败原因------", "onErrorResponse: " + volleyError.toString());
                JSONObject errorInfo = makeErrorJson(-1, "");
                JSONObject data = new JSONObject();
                try {
                    listener.handleResponse(errorInfo, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }), appContext);
    }

    /**
     * Builds {"code","message"}: code 0 clears the message, negative codes use the fixed
     * server-error text, and positive codes keep msg as given, so makeErrorJson(-1, "") gives code
     * -1 with that fixed text.
     */
    private JSONObject makeErrorJson(int err_code, String msg) {
        JSONObject errorInfo = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            if (err_code == 0) {
                msg = "";
            } else if (err_code < 0) {
                msg = "服务器内部错误";
            }
            errorInfo.put("code", err_code);
            errorInfo.put("message", msg);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "" + e);
        }
        return errorInfo;
    }

    /**
     * The stored base URL is joined with "api/" with no separator added, so it must end in a slash
     * for this and the later "v1/" segment to join correctly.
     */
    public static String baseURLStr() {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/";
    }

    /**
     * MD5 over data, then time, then a constant suffix; the signature only matches if the same
     * three parts are joined in this order.
     */
    public static String getSign(String data, String time) {
        return SysUtils.MD5(data + time + "MOBILE_SIGN_SALT_PLACEHOLDER");
    }

    /**
     * With withData false nothing is added and an empty map is returned. Otherwise the map holds
     * the fastjson text of aValues, the signature, and the time it was signed with.
     */
    public static Map<String, String> postData(Context context, Map<String, Object> aValues,boolean withData) {
        Map<String, String> postParams = new HashMap<String, String>();
        if(withData) {
            try {
                String data = JSON.toJSONString(aValues);
                // Whole seconds since the epoch, so 1700000000123 ms gives "1700000000"; the same
                // string is both signed and sent.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                postParams.put("data", data);
                String sign = getSign(data, timeStamp);
                postParams.put("sign", sign);
                postParams.put("time", timeStamp);
            } catch (Exception e) {
                // If serialization throws, the map is returned with whatever was put before the
                // failure, possibly nothing.
                e.printStackTrace();
            }
        }
        return postParams;
    }



    /**
     * GET 请求把参数拼到 URL 上，其余请求走 v1 普通请求
     */
    public void sendNormalRequest(int requestCode,final String path,final Map<String, Object> params,final MobileApiListener listener){
        // params must not be null: toString is called on it here, and getUrlRequest iterates its
        // entries.
        Log.e("Http_Request","======================\n"+path+"|"+params.toString());
        // Only GET builds a query URL and sends an empty body map; every other request code goes
        // to the StringRequest route, which does not use requestCode.
        if(requestCode == Request.Method.GET){
            // For example path "user/info" with params {id:5} gives baseURLStr() +
            // "v1/user/info?id=5".
            final String getPath = getUrlRequest(baseURLStr() + "v1/" + path,params);
            RequestManager.addRequest(new CustomRequest(requestCode, getPath, new HashMap(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("School Response","======================\n"+getPath+"|"+jsonObject.toString());
                    try {
                        int code = jsonObject.getInt("code");
                        if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                            LoginDialog.instance().show(appContext);
                        }
                        String message = jsonObject.optString("message");

                        // This route treats 200 as success, unlike the POST routes, which use 0;
                        // since 200 is positive, makeErrorJson keeps its message.
                        if(autoShowError && code != 200){
                            if(message == null){
                                message = "服务器内部错误，请稍后再试";
                            }
                            SysUtils.showError(message);
                        }

                        JSONObject jsonArray = jsonObject.optJSONObject("data");
                        JSONObject errorInfo = makeErrorJson(code, message);
                        listener.handleResponse(errorInfo,jsonArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if(autoNetworkError) {
                        SysUtils.showNetworkError();
                    }
                    JSONObject errorInfo = makeErrorJson(-1,"");
                    JSONObject array = new JSONObject();
                    try {

                        listener.handleResponse(errorInfo,array);
                    }catch (Exception e){e.printStackTrace();}
                }
            }),appContext);
        } else {
            // Sent as a POST regardless of requestCode, with fields from HttpUtils.postNormalData
            // and the token header.
            sendNormalRequest("v1", path, params, listener, true);
        }
    }


    /**
     * Appends params as name=value pairs, using "?" or "&" depending on whether url already has a
     * query. Values are URL-encoded and null becomes empty. For example, ("a/b", {x:1,
     * y:null}) gives "a/b?x=1&y=", with the order following the map. The final substring drops the
     * trailing "&", or drops the lone "?" when params is empty.
     */
    private String getUrlRequest(String url,Map<String, Object> params){
        StringBuffer buffer = new StringBuffer();
        if (!url.contains("?")) {
            buffer.append("?");
        } else {
            buffer.append("&");
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String name = entry.getKey().toString();
            String value = entry.getValue() == null ? "" : Uri.encode(entry.getValue().toString());
            buffer.append(name).append("=").append(value).append("&");
        }
        return url + buffer.toString().substring(0, buffer.toString().length() - 1);
    }
}
