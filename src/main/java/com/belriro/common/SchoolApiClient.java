/*
 * Sends signed requests to a school base URL read from ExamApplication through Volley's
 * RequestManager. Every body comes from postData as "data", "sign" and "time" fields. Each success
 * handler opens LoginDialog on the relogin codes, shows a fallback or server message for non-zero
 * codes when autoShowError is set, and gives the listener an error object from makeErrorJson plus
 * "data" as an object or an array. Transport failures show the network toast when autoNetworkError
 * is set and deliver code -1 with an empty object or array. Both flags are read when a response
 * arrives, so they apply to requests still pending.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolApiClient {

    Context appContext;

    public SchoolApiClient(Context context){
        appContext = context;
    }
   /**
    * Both flags default to true; all three request methods here check both of them.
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
     * Always a POST, with the signed map from postData as its parameters.
     */
    public void sendNormalRequest(final String aPath,final Map<String, Object> params, final SchoolApiListener listener){
        Log.v("School Request","======================\n"+baseURLStr()+aPath+"|"+params.toString());
        final Map postParams = postData(appContext, params);
        RequestManager.addRequest(new CustomRequest(Request.Method.POST, baseURLStr() + aPath, postParams, new Response.Listener<JSONObject>() {
            // Each anonymous listener declares its own copy of the relogin codes; the dialog is
            // shown, and the response is still delivered.
            private final int HTTP_CODE_RELOGIN = 1001;
            private final int HTTP_CODE_RELOGIN_2FA = 3207;
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("School Response","======================\n"+aPath+"|"+jsonObject.toString());
                try {
                    int code = jsonObject.getInt("code");
                    if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                        LoginDialog.instance().show(appContext);
                    }
                    String message = jsonObject.optString("message");

                    if(autoShowError && code != 0){
                        // optString gives an empty string for a missing "message", so the isEmpty
                        // test is what triggers the fallback text.
                        if(message == null || message.isEmpty()){
                            message = "服务器内部错误，请稍后再试";
                        }
                        SysUtils.showError(message);
                    }

                    // Null when "data" is absent or not an object, whereas the error path below
                    // passes an empty object.
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONObject errorInfo = makeErrorJson(code, message);
                    listener.handleResponse(errorInfo,data);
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
                // makeErrorJson turns -1 into the fixed server-error text, whatever message is
                // passed.
                JSONObject errorInfo = makeErrorJson(-1,"");
                JSONObject data = new JSONObject();
                try {

                    listener.handleResponse(errorInfo,data);
                }catch (Exception e){e.printStackTrace();}
            }
        }),appContext);
    }

    /**
     * 按指定的请求方式发送签名后的数据
     */
    public void sendNormalRequest(int requestCode,final String aPath,final Map<String, Object> aValues,final SchoolApiListener listener){
        // Same handling as the POST overload, except that requestCode is passed straight to
        // CustomRequest together with the signed parameter map.
        Log.v("School Request","======================\n"+baseURLStr()+aPath+"|"+aValues.toString());
        final Map postParams = postData(appContext, aValues);
        RequestManager.addRequest(new CustomRequest(requestCode, baseURLStr() + aPath, postParams, new Response.Listener<JSONObject>() {
            private final int HTTP_CODE_RELOGIN = 1001;
            private final int HTTP_CODE_RELOGIN_2FA = 3207;
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.v("School Response","======================\n"+aPath+"|"+jsonObject.toString());
                try {
                    int code = jsonObject.getInt("code");
                    if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                        LoginDialog.instance().show(appContext);
                    }
                    String message = jsonObject.optString("message");

                    if(autoShowError && code != 0){
                        if(message == null || message.isEmpty()){
                            message = "服务器内部错误，请稍后再试";
                        }
                        SysUtils.showError(message);
                    }

                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONObject errorInfo = makeErrorJson(code, message);
                    listener.handleResponse(errorInfo,data);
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
                JSONObject data = new JSONObject();
                try {

                    listener.handleResponse(errorInfo,data);
                }catch (Exception e){e.printStackTrace();}
            }
        }),appContext);
    }

    /**
     * Like the overload above, but "data" is read with optJSONArray, so it is null when absent or
     * not an array, and failures pass an empty JSONArray.
     */
    public void sendNormalRequestArrayResponse(int requestCode,final String aPath,final Map<String, Object> aValues,final SchoolApiArrayListener listener){
        Log.v("School Request","======================\n"+baseURLStr()+aPath+"|"+aValues.toString());
        final Map postParams = postData(appContext, aValues);
        RequestManager.addRequest(new CustomRequest(requestCode, baseURLStr() + aPath, postParams, new Response.Listener<JSONObject>() {
            private final int HTTP_CODE_RELOGIN = 1001;
            private final int HTTP_CODE_RELOGIN_2FA = 3207;
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.v("School Response","======================\n"+aPath+"|"+jsonObject.toString());
                try {
                    int code = jsonObject.getInt("code");
                    if (code == HTTP_CODE_RELOGIN || code == HTTP_CODE_RELOGIN_2FA) {
                        LoginDialog.instance().show(appContext);
                    }
                    String message = jsonObject.optString("message");

                    if(autoShowError && code != 0){
                        if(message == null || message.isEmpty()){
                            message = "服务器内部错误，请稍后再试";
                        }
                        SysUtils.showError(message);
                    }

                    JSONArray data = jsonObject.optJSONArray("data");
                    JSONObject errorInfo = makeErrorJson(code, message);
                    listener.handleResponse(errorInfo,data);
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
                JSONArray array = new JSONArray();
                try {

                    listener.handleResponse(errorInfo,array);
                }catch (Exception e){e.printStackTrace();}
            }
        }),appContext);
    }

    /**
     * Callback for responses whose "data" is a JSON array.
     */
    public interface SchoolApiArrayListener {
        public void handleResponse(JSONObject errorInfo, JSONArray data) throws JSONException;
    }

    /**
     * Code 0 clears the message, negative codes use the fixed server-error text, and positive
     * codes keep msg; for example (3207, "m") gives {"code":3207,"message":"m"}.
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
     * Returned exactly as stored, with no "api/" suffix, and an empty string when nothing is
     * stored.
     */
    public static String baseURLStr(){
        return ExamApplication.getString("SCHOOL_BASE_URL", "");
    }

    /**
     * MD5 over data, then time, then a constant suffix, in that order.
     */
    public static String getSign(String data, String time){
        return SysUtils.MD5(data + time +"SCHOOL_SIGN_SALT_PLACEHOLDER");
    }

    /**
     * The signature covers the exact fastjson string placed in "data", so that value must not
     * change after signing.
     */
    public static Map<String,String> postData(Context context, Map<String, Object> params) {
        Map<String, String> postParams = new HashMap<String, String>();
        try {
            String data = JSON.toJSONString(params);
            // Whole seconds since the epoch, for example 1700000000999 ms gives "1700000000".
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            postParams.put("data", data);
            String sign = getSign(data, timeStamp);
            postParams.put("sign", sign);
            postParams.put("time", timeStamp);
        } catch (Exception e) {
            // The map is still returned, holding only the entries put before the exception.
            e.printStackTrace();
        }
        return postParams;
    }

}
