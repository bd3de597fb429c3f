/*
 * Sends requests to the exam API through the shared Volley queue and passes each result to an
 * ExamApiListener as a code/message object plus a data object. The path-based overload posts a
 * signed form (data, sign, time) from postData to baseURLStr() plus the path, and treats code 0 as
 * success. The method-based overload puts the parameters in a query string under MobileApiClient's
 * base URL and treats 200 as success. Both handle a response the same way: show the login dialog
 * on codes 1001 or 3207, optionally show the server message, then call the listener with
 * makeErrorJson's result. Two per-instance flags switch the automatic messages off.
 */
package com.belriro.common;

import android.content.Context;
import android.net.Uri;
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

/**
 * 封装请求的类
 */
public class ExamApiClient {

	/**
	 * Used both to show the login dialog and to enqueue requests; the callbacks read it when a
	 * response arrives, after the send method has returned.
	 */
	Context appContext;
	// 是否自动处理服务器返回的错误状态码，默认 true
	private Boolean autoShowError = true;
	// 是否自动处理网络错误，默认 true
	private Boolean autoNetworkError = true;

	public void setAutoShowError(Boolean flag) {
		autoShowError = flag;
	}

	public void setAutoNetworkError(Boolean flag) {
		autoNetworkError = flag;
	}

	public ExamApiClient(Context ctx) {
		appContext = ctx;
	}

	public void sendNormalRequest(String aPath, Map<String, Object> params,
			final ExamApiListener handler) {

		// params.toString() runs before anything is built, so a null params map throws here and no
		// request is sent.
		Log.v("Exam Request", "======================\n" + aPath + "|"
				+ params.toString());

		Map<String, String> action = postData(appContext, params);

		CustomRequest jsonReq = new CustomRequest(Request.Method.POST,
				baseURLStr() + aPath, action,
				new Response.Listener<JSONObject>() {

					// 需要重新登录的返回码
					private final int HTTP_CODE_RELOGIN = 1001;
					// 需要重新验证的返回码，同样弹出登录框
					private final int HTTP_CODE_RELOGIN_2FA = 3207;

					@Override
					public void onResponse(JSONObject response) {
						Log.v("Exam Response",
								"======================\n" + response.toString());
						try {
							JSONObject json;
							// getInt throws if "code" is absent or not numeric; the catch below
							// only prints the exception, so the listener is not called for that
							// response.
							int httpCode = response.getInt("code");
							// Showing the dialog does not stop processing, so the listener still
							// receives this code and its message.
							if (httpCode == HTTP_CODE_RELOGIN
									|| httpCode == HTTP_CODE_RELOGIN_2FA) {
								LoginDialog.instance().show(appContext);
							}

							// optString gives "" rather than null when "message" is absent, so an
							// empty message is replaced by the default text.
							String message = response.optString("message");
							// Any nonzero code counts as an error here, the relogin codes
							// included, so the login dialog and the error message can both appear.
							if (autoShowError && httpCode != 0) {
								if (message == null || message.length() == 0) {
									message = "服务器内部错误，请稍后再试";
								}
								SysUtils.showError(message);
							}
							// optJSONObject returns null when "data" is missing or not an object,
							// so listeners must accept a null data argument.
							json = response.optJSONObject("data");
							// 构造errorjson，供handleResponse进一步处理
							JSONObject errJson = makeErrorJson(httpCode,
									message);

							handler.handleResponse(errJson, json);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (autoNetworkError) {
							SysUtils.showNetworkError();
						}

						// A network failure never reaches onResponse; this path always reports
						// code -1 with an empty, non-null data object.
						JSONObject errJson = makeErrorJson(-1, "");
						JSONObject json = new JSONObject();
						try {
							// Handler exceptions on this path are only printed.
							handler.handleResponse(errJson, json);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// This call only queues the request, so the method returns before any listener call.
		RequestManager.addRequest(jsonReq, appContext);
	}

	/**
	 * 构造错误的json
	 */
	private JSONObject makeErrorJson(int httpCode, String message) {
		JSONObject json = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			// Code 0 clears the message, so success always carries an empty message. Negative
			// codes replace the passed text with a fixed internal-error text. For example, (-1,
			// "") yields code -1 with that text, while 1001 keeps the server's message.
			if (httpCode == 0) {
				message = "";
			} else if (httpCode < 0) {
				message = "服务器内部错误";
			}
			json.put("code", httpCode);
			json.put("message", message);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", "" + e);
		}
		return json;
	}

	public static String baseURLStr() {
		// Takes the TIKU_BASE_URL setting, with "" as the fallback, and appends "api/"; request
		// paths are then appended directly after it.
		return ExamApplication.getString("TIKU_BASE_URL", "") + "api/";
	}

	public static String getSign(String content, String time) {
		// 签名：请求内容 + 时间戳 + 盐值 拼接后进行md5加密
		return SysUtils.MD5(content + time + "YOUR_SIGN_SALT");
	}

	public static Map<String, String> postData(Context appContext,
			Map<String, Object> params) {
		Map<String, String> mPostData = new HashMap();
		try {
			// fastjson turns params into one JSON string, which is sent as "data" and also signed.
			// time is in whole Unix seconds. If serialization throws, the exception is only
			// printed and an empty map is returned.
			String content = JSON.toJSONString(params);
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			mPostData.put("data", content);
			mPostData.put("sign", getSign(content, time));
			mPostData.put("time", time);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mPostData;
	}

	/**
	 * 发送请求到接口
	 * 
	 * @param method
	 *            请求接口的方式，GET或POST
	 * @param reqPath
	 *            接口地址，采用相对地址
	 * @param params
	 *            提交参数
	 * @param handler
	 *            返回处理代码
	 */
	public void sendNormalRequest(int method, String reqPath,
			Map<String, Object> params,
			final ExamApiListener handler) {

		Log.e("Http_Request", "======================\n" + reqPath + "|"
				+ params.toString());
		// Parameters go in the URL, not the body: the base is MobileApiClient.baseURLStr() plus
		// "v1/", and the request carries an empty form map. getPath is final so the response log
		// can show the full URL.
		final String getPath = getUrlRequest(
				MobileApiClient.baseURLStr() + "v1/" + reqPath, params);
		CustomRequest jsonReq = new CustomRequest(method, getPath,
				new HashMap(), new Response.Listener<JSONObject>() {

					// 需要重新登录的返回码
					private final int HTTP_CODE_RELOGIN = 1001;
					// 需要重新验证的返回码，同样弹出登录框
					private final int HTTP_CODE_RELOGIN_2FA = 3207;

					@Override
					public void onResponse(JSONObject response) {
						Log.e("School Response", "======================\n"
								+ getPath + "|" + response.toString());
						try {
							JSONObject json;
							int httpCode = response.getInt("code");
							if (httpCode == HTTP_CODE_RELOGIN
									|| httpCode == HTTP_CODE_RELOGIN_2FA) {
								LoginDialog.instance().show(appContext);
							}

							String message = response.optString("message");
							// Success here is 200, not 0, yet makeErrorJson still clears the
							// message only for code 0.
							if (autoShowError && httpCode != 200) {
								if (message == null) {
									message = "服务器内部错误，请稍后再试";
								}
								SysUtils.showError(message);
							}
							json = response.optJSONObject("data");
							// 构造errorjson，供handleResponse进一步处理
							JSONObject errJson = makeErrorJson(httpCode,
									message);

							handler.handleResponse(errJson, json);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (autoNetworkError) {
							SysUtils.showNetworkError();
						}

						JSONObject errJson = makeErrorJson(-1, "");
						JSONObject json = new JSONObject();
						try {
							handler.handleResponse(errJson, json);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		RequestManager.addRequest(jsonReq, appContext);

	}

	private String getUrlRequest(String urlPath, Map<String, Object> params) {
		StringBuffer data = new StringBuffer();
		// The query starts with "&" if the URL already has one, else with "?". Each pair ends with
		// "&", and the last character is cut off. For example, "a/b" with {id=5} becomes
		// "a/b?id=5"; with no params only "?" is built and removed, leaving the URL unchanged.
		if (urlPath.contains("?")) {
			data.append("&");
		} else {
			data.append("?");
		}
		for (Map.Entry<String, Object> item : params.entrySet()) {
			String key = item.getKey().toString();
			String value = "";
			if (item.getValue() != null)
				value = item.getValue().toString();

			// A null value is sent as "key=" with an empty value. Keys and values are appended
			// percent-encoded.
			data.append(Uri.encode(key)).append("=").append(Uri.encode(value)).append("&");
		}
		urlPath = urlPath
				+ data.toString().substring(0, data.toString().length() - 1);
		return urlPath;
	}
}
