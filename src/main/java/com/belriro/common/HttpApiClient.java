/*
 * Sends requests to caller-given URLs through the shared Volley queue and passes results to a
 * listener as a code/message object plus data. The three-argument sendNormalRequest posts the
 * signed form from postData. The method-taking overload puts the parameters in a query string and
 * sends an empty form. sendNormalRequestArrayResponse sends the signed form with the caller's
 * method and delivers "data" as a JSONArray to SchoolApiArrayListener. Each response handler shows
 * the login dialog on codes 1001 or 3207, optionally shows the server message, and passes on
 * makeErrorJson's result; network failures report code -1.
 */
package com.belriro.common;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriro.util.CustomRequest;
import com.belriro.util.LoginDialog;
import com.belriro.util.RequestManager;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装请求的类
 */
public class HttpApiClient {

	/**
	 * Used both to show the login dialog and to enqueue requests; the callbacks read it when a
	 * response arrives, after sending has returned.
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

	public HttpApiClient(Context ctx) {
		appContext = ctx;
	}

	/**
	 * 以POST方式发送请求到接口
	 * 
	 * @param reqPath
	 *            接口地址
	 * @param params
	 *            提交参数
	 * @param handler
	 *            返回处理代码
	 */
	public void sendNormalRequest(final String reqPath,
			Map<String, Object> params, final HttpApiListener handler) {

		// reqPath is used as the complete URL, with no base prefix, and a null params map throws
		// here before anything is sent.
		Log.v("Request", "======================\n" + reqPath + "|"
				+ params.toString());

		Map<String, String> action = postData(appContext, params);

		// Method 1 is Volley's Request.Method.POST.
		CustomRequest jsonReq = new CustomRequest(1, reqPath, action,
				new Response.Listener<JSONObject>() {

					// 需要重新登录的返回码
					private final int HTTP_CODE_RELOGIN = 1001;
					// 需要重新验证的返回码，同样弹出登录框
					private final int HTTP_CODE_RELOGIN_2FA = 3207;

					@Override
					public void onResponse(JSONObject response) {
						Log.v("School Response", "======================\n"
								+ reqPath + "|" + response.toString());
						try {
							JSONObject json;
							// getInt throws if "code" is absent or not numeric; the catch only
							// prints it, so the listener is skipped for that response.
							int httpCode = response.getInt("code");
							if (httpCode == HTTP_CODE_RELOGIN
									|| httpCode == HTTP_CODE_RELOGIN_2FA) {
								LoginDialog.instance().show(appContext);
							}

							String message = response.optString("message");
							// Code 0 is success here; any other code, relogin codes included,
							// shows the message, and an empty message falls back to the fixed
							// text.
							if (autoShowError && httpCode != 0) {
								if (message == null || message.isEmpty()) {
									message = "服务器内部错误，请稍后再试";
								}
								SysUtils.showError(message);
							}
							// optJSONObject yields null when "data" is missing or not an object,
							// so the listener can receive null.
							json = response.optJSONObject("data");
							// 构造errorjson，供HttpApiListener进一步处理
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

						// Network failures always report code -1, which makeErrorJson turns into
						// the internal-error text, together with an empty non-null object.
						JSONObject errJson = makeErrorJson(-1, "");
						JSONObject json = new JSONObject();
						try {
							handler.handleResponse(errJson, json);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// This call only queues the request; the listener runs later, after this method has
		// returned.
		RequestManager.addRequest(jsonReq, appContext);
	}

	/**
	 * 发送请求到接口
	 * 
	 * @param method
	 *            请求接口的方式，GET或POST
	 * @param aPath
	 *            接口地址
	 * @param params
	 *            提交参数
	 * @param handler
	 *            返回处理代码
	 */
	public void sendNormalRequest(int method, final String aPath,
			Map<String, Object> params, final HttpApiListener handler) {

		Log.e("Http_Request", "======================\n" + aPath + "|"
				+ params.toString());

		// Parameters are appended to aPath by getUrlRequest and the form map is empty. The
		// response log shows aPath, not the built URL.
		CustomRequest jsonReq = new CustomRequest(method,
				getUrlRequest(aPath, params), new HashMap(),
				new Response.Listener<JSONObject>() {

					// 需要重新登录的返回码
					private final int HTTP_CODE_RELOGIN = 1001;
					// 需要重新验证的返回码，同样弹出登录框
					private final int HTTP_CODE_RELOGIN_2FA = 3207;

					@Override
					public void onResponse(JSONObject response) {
						Log.e("School Response", "======================\n"
								+ aPath + "|" + response.toString());
						try {
							JSONObject json;
							int httpCode = response.getInt("code");
							if (httpCode == HTTP_CODE_RELOGIN
									|| httpCode == HTTP_CODE_RELOGIN_2FA) {
								LoginDialog.instance().show(appContext);
							}

							String message = response.optString("message");
							// This overload treats 200 as success rather than 0.
							if (autoShowError && httpCode != 200) {
								if (message == null) {
									message = "服务器内部错误，请稍后再试";
								}
								SysUtils.showError(message);
							}
							json = response.optJSONObject("data");
							// 构造errorjson，供HttpApiListener进一步处理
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

	/**
	 * 发送请求到接口，返回数据为数组
	 * 
	 * @param method
	 *            请求接口的方式，GET或POST
	 * @param aPath
	 *            接口地址
	 * @param params
	 *            提交参数
	 * @param handler
	 *            返回处理代码
	 */
	public void sendNormalRequestArrayResponse(int method, final String aPath,
			Map<String, Object> params,
			final SchoolApiArrayListener handler) {

		Log.v("School Request", "======================\n" + aPath + "|"
				+ params.toString());

		// The params are signed and sent as the form whatever method the caller passes, and aPath
		// is the full URL.
		Map<String, String> action = postData(appContext, params);

		CustomRequest jsonReq = new CustomRequest(method, aPath, action,
				new Response.Listener<JSONObject>() {

					// 需要重新登录的返回码
					private final int HTTP_CODE_RELOGIN = 1001;
					// 需要重新验证的返回码，同样弹出登录框
					private final int HTTP_CODE_RELOGIN_2FA = 3207;

					@Override
					public void onResponse(JSONObject response) {
						Log.v("School Response", "======================\n"
								+ aPath + "|" + response.toString());
						try {
							// Same code and login handling as the object overloads, but "data" is
							// read as an array.
							JSONArray json;
							int httpCode = response.getInt("code");
							if (httpCode == HTTP_CODE_RELOGIN
									|| httpCode == HTTP_CODE_RELOGIN_2FA) {
								LoginDialog.instance().show(appContext);
							}

							String message = response.optString("message");
							if (autoShowError && httpCode != 0) {
								if (message == null || message.isEmpty()) {
									message = "服务器内部错误，请稍后再试";
								}
								SysUtils.showError(message);
							}
							// optJSONArray yields null when "data" is missing or not an array.
							json = response.optJSONArray("data");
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
						// On a network failure the listener gets an empty array, not null.
						JSONArray json = new JSONArray();
						try {
							handler.handleResponse(errJson, json);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		RequestManager.addRequest(jsonReq, appContext);
	}

	/**
	 * 学校接口返回数组的回调，需要自己解析jsonarray
	 */
	public interface SchoolApiArrayListener {
		/**
		 * Array form of HttpApiListener; json is null when the response's "data" is not an array,
		 * and an empty array after a network failure.
		 */
		public void handleResponse(JSONObject errorJson, JSONArray json)
				throws JSONException;
	}

	/**
	 * 构造错误的json
	 */
	private JSONObject makeErrorJson(int httpCode, String message) {
		JSONObject json = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			// Code 0 clears the message, and negative codes get the fixed internal-error text; any
			// other code keeps the server's message, for example 3207 with its text.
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

	public static String getSign(String content, String time) {
		// 签名：请求内容 + 时间戳 + 盐值 拼接后进行md5加密
		return SysUtils.MD5(content + time + "YOUR_SIGN_SALT");
	}

	public static Map<String, String> postData(Context appContext,
			Map<String, Object> params) {
		Map<String, String> mPostData = new HashMap();
		try {
			// The params are serialized once; the same string is sent as "data" and signed with
			// the seconds timestamp. If this throws, an empty map is returned.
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

	private String getUrlRequest(String urlPath, Map<String, Object> params) {
		StringBuffer data = new StringBuffer();
		// Keys are appended as they are, and only values pass through Uri.encode. For example,
		// {q="a b"} on "x?y=1" gives "x?y=1&q=a%20b". Empty params leave the URL unchanged after
		// the trim.
		if (urlPath.contains("?")) {
			data.append("&");
		} else {
			data.append("?");
		}
		for (Map.Entry<String, Object> item : params.entrySet()) {
			String key = item.getKey().toString();
			String value = "";
			// A null value becomes an empty value ("key="). Values are percent-encoded.
			if (item.getValue() != null)
				value = item.getValue().toString();

			data.append(key).append("=").append(Uri.encode(value)).append("&");
		}
		urlPath = urlPath
				+ data.toString().substring(0, data.toString().length() - 1);
		return urlPath;
	}
}
