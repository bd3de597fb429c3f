/*
 * Signs the user in through Weibo, QQ or Weixin, and every provider ends in the same five-argument
 * ssoLogin call to the app's own API. ssoLogin(String) picks the provider. Weixin's code arrives
 * through the broadcast receiver registered in onCreate and is traded for a token and then a
 * profile with two chained Volley requests. QQ goes through the Tencent login listener and
 * onActivityResult, and its profile reaches mHandler. Weibo uses SsoHandler and an AsyncTask that
 * reads users/show. The isBind flag decides whether that last call binds the account or logs in.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.CustomRequest;
import com.belriro.util.LoginUtils;
import com.belriro.util.MyJsonUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSsoActivity extends NewBaseActivity {

	private SsoHandler mSsoHandler;

	private WeiboAuth mWeiboAuth;

	private Oauth2AccessToken mAccessToken;
	
	/**
	 * Set to this in onCreate so that anonymous listeners and inner classes can reach the activity
	 * as a Context; it is null until onCreate runs.
	 */
	private Context ctx;
	
	public IWXAPI api;

	/**
	 * Guards initWeixin so the Weixin API object is created and registered at most once for each
	 * activity instance.
	 */
	private boolean hasInitWx = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		// The receiver stays registered until onDestroy, so a Weixin code broadcast is handled at
		// any time while the activity exists.
		registerReceiver(broadcastWeixinReceiver, new IntentFilter("com.belriro.exam.receiver.weixin_login"));
	}
	
	

	/**
	 * Only the exact strings weibo, qq and weixin start a login; any other value does nothing, and
	 * a null value throws because equals is called on it.
	 */
	public void ssoLogin(String login_type) {
		if (login_type.equals("weibo")) weiboLogin();
		else if (login_type.equals("qq")) qqLogin();
		else if (login_type.equals("weixin")) wxLogin();
	}
	
	public void initWeixin() {
		if (!hasInitWx) {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
			api.registerApp("YOUR_WEIXIN_APP_ID");
			hasInitWx = true;
		}
	}
	
	/**
	 * Nothing here waits for the reply; the login goes on only when broadcastWeixinReceiver gets
	 * an intent that carries a code extra.
	 */
	protected void wxLogin() {
		initWeixin();
		if (!api.isWXAppInstalled()) {
			SysUtils.showError("微信未安装");
		}
		else {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "none";
			api.sendReq(req);
		}
	}
	
	private BroadcastReceiver broadcastWeixinReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			// Intents without a code extra are ignored, so no request is made and no loading
			// dialog is shown.
			if (intent.hasExtra("code")) {
				String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code=" + intent.getStringExtra("code") + "&grant_type=authorization_code";
				Log.d("weixinlogin", "requesting access token");
				CustomRequest customRequest = new CustomRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Both listeners call hideLoading to close the dialog opened after the
						// request is queued. A reply with neither access_token nor errcode shows
						// nothing, and a missing openid only prints a stack trace.
						hideLoading();
						try {
							if (response.has("access_token")) {
								String access_token = response.getString("access_token");
								String openid = response.getString("openid");
								weixinGetUserInfo(access_token, openid);
							}
							else if (response.has("errcode")) {
								SysUtils.showError(response.getString("errmsg"));
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoading();
						SysUtils.showNetworkError();
					}
				});
				executeRequest(customRequest);
				// The dialog is opened after the request is queued; the listeners close it when
				// the reply or error is delivered.
				showLoading(ctx, "正在验证......");
			}
		}
	};
	
	
	/**
	 * Second Weixin step: fetches the profile for the token and openid from the first step. It
	 * follows the same pattern as the first step, with the loading dialog opened after queuing and
	 * closed in both listeners.
	 */
	private void weixinGetUserInfo(String access_token, String openid) {
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid + "&lang=zh_CN";
		Log.v("huigu", "requesting user info");
		CustomRequest customRequest = new CustomRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				hideLoading();
				try {
					if (response.has("openid")) {
						String openid = response.getString("openid");
						// optString returns an empty string when unionid is absent, so the check
						// below falls back to openid.
						String unionid = response.optString("unionid");
						String nickname = response.getString("nickname");
						String headimgurl = response.getString("headimgurl");
						int sex = response.getInt("sex");
						
						// The unionid is used as the account id when it is present. For example,
						// unionid "" with openid "o1" sends "o1". The sex value is passed on
						// unchanged.
						ssoLogin(StringUtils.isEmpty(unionid) ? openid : unionid, "weixin", nickname, sex, headimgurl);
					}
					else if (response.has("errcode")) {
						SysUtils.showError(response.getString("errmsg"));
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoading();
				SysUtils.showNetworkError();
			}
		});
		executeRequest(customRequest);
		showLoading(ctx, "正在获取用户身份......");
	}
	
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the error is swallowed to let destruction finish.
		try {
			unregisterReceiver(broadcastWeixinReceiver);
		}
		catch (Exception e) {}
	}
	
	// QQ

	private UserInfo mInfo = null;

	/**
	 * A new Tencent instance replaces mTencent on every call, and the rest of the QQ flow reads
	 * its token and openid from it.
	 */
	protected void qqLogin() {
		if (!SystemUtils.checkMobileQQ(this)) {
			SysUtils.showError("QQ未安装");
			return;
		}
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ctx.getApplicationContext());
		mTencent.login(this, "all", loginListener);
	}

	public Tencent mTencent;

	/**
	 * Shared by login and onActivityResult: a non-empty JSON result stores the session and then
	 * requests the profile.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	/**
	 * The token and openid are stored only when all three fields are non-empty. A missing key
	 * throws a JSONException that is swallowed, which leaves the Tencent session unset.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	private void updateUserInfo() {
		// With no Tencent instance or no valid session, nothing happens and no message is shown.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {

				}

				@Override
				public void onComplete(final Object response) {
					// The profile is handed to mHandler with what = 0, so ssoLogin runs in
					// handleMessage on the thread that created the handler.
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onCancel() {

				}

			};
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ 登录回调
		if (requestCode == 11101 || requestCode == 10102) {
			// Results with these two request codes go to the Tencent SDK, which reports them
			// through loginListener; all results still reach the superclass.
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				// A profile without nickname is ignored. Gender "男" maps to 1, "女" maps to 2, and
				// any other value maps to 0. The uid comes from mTencent's openid, not from the
				// response.
				if (response.has("nickname")) {
					try {
						String sso_user = response.getString("nickname");
						String gender = response.getString("gender");
						int sso_gender = 0;
						if (gender.equals("男")) sso_gender = 1;
						else if (gender.equals("女")) sso_gender = 2;
						String sso_uid = mTencent.getOpenId();
						String avator = SysUtils.getFinalString("figureurl_qq_2", response);
						ssoLogin(sso_uid, "qq", sso_user, sso_gender, avator);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	};

	/**
	 * Base QQ listener: a null result or an empty JSON object shows a failure message, and any
	 * other result goes to doComplete, which does nothing unless overridden.
	 */
	private class BaseUiListener implements IUiListener {

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onCancel() {
			SysUtils.showError(getString(R.string.weibosdk_demo_toast_auth_canceled));
		}

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				SysUtils.showError("登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				SysUtils.showError("登录失败");
				return;
			}
			doComplete((JSONObject) response);
		}

		@Override
		public void onError(UiError e) {
			SysUtils.showError("onError: " + e.errorDetail);
		}

	}

	// 微博
	
	boolean has_init_weibo = false;

	/**
	 * The first call builds WeiboAuth and reads the saved token. Later calls reuse them, but each
	 * call creates a new SsoHandler and starts authorization again.
	 */
	protected void weiboLogin() {
		if (!has_init_weibo) {
			mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			// 读取已保存的授权信息
			mAccessToken = AccessTokenKeeper.readAccessToken(this);
			has_init_weibo = true;
		}
		mSsoHandler = new SsoHandler(this, mWeiboAuth);
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * 微博认证授权回调类。授权成功后保存 Token 并获取用户信息。
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// A valid token is saved and used to fetch the profile. Otherwise an error is shown,
			// with the returned code appended when one is present.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(ctx, mAccessToken);
				String uid = values.getString("uid");
				new UserAsyncTask(mAccessToken.getToken(), uid).execute(500);
			} else {
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message += "\nObtained the code: " + code;
				}
				SysUtils.showError(message);
			}
		}

		@Override
		public void onCancel() {
			SysUtils.showError(getString(R.string.weibosdk_demo_toast_auth_canceled));
		}

		@Override
		public void onWeiboException(WeiboException e) {
			e.printStackTrace();
			SysUtils.showError("Auth exception : " + e.getMessage());
		}

		class UserAsyncTask extends AsyncTask<Integer, Void, String> {

			String access_token;
			String uid;

			public UserAsyncTask(String access_token, String uid) {
				this.access_token = access_token;
				this.uid = uid;
			}

			@Override
			protected void onPreExecute() {
				showLoading(ctx, "正在获取用户身份......");
			}

			/**
			 * Returns the response body, or an empty string on any exception; the finally block
			 * shuts down the connection manager on both paths.
			 */
			@Override
			protected String doInBackground(Integer... inte) {
				HttpClient httpClient = new DefaultHttpClient();
				try {
					String url = "https://api.weibo.com/2/users/show.json?access_token=" + access_token;
					url += "&uid=" + uid;
					HttpUriRequest request = new HttpGet(url);
					HttpResponse httpResponse = httpClient.execute(request);
					return EntityUtils.toString(httpResponse.getEntity());
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				hideLoading();
				// An empty result means the request failed, so a network error is shown.
				if (TextUtils.isEmpty(result)) {
					SysUtils.showNetworkError();
					return;
				}
				try {
					JSONObject json = MyJsonUtils.resolveJson(result);
					// A non-empty error_code shows the error text. Otherwise gender m maps to 1, f
					// maps to 2 and any other value maps to 0, and the avatar is sent as an empty
					// string.
					if (json.optString("error_code").length() > 0) SysUtils.showError(json.getString("error"));
					else {
						String sso_user = json.getString("screen_name"), gender = json.getString("gender");
						int sso_gender = 0;
						if (gender.equals("m")) sso_gender = 1;
						else if (gender.equals("f")) sso_gender = 2;
						ssoLogin(uid, "weibo", sso_user, sso_gender, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}
	
	
	/**
	 * Chosen by the caller before a provider login starts: true binds the provider account, false
	 * logs in with it.
	 */
	public boolean isBind = false;
	
	public void ssoLogin(final String sso_uid, final String sso_type, final String sso_user, final int sso_gender, final String avator) {
		if (isBind) __ssoBind(sso_uid, sso_type, sso_user, sso_gender, avator);
		else __ssoLogin(sso_uid, sso_type, sso_user, sso_gender, avator);
	}

	/**
	 * Sends only the platform and provider id. On code 0 it logs in with result.user and
	 * broadcasts refresh_bind; any other code just closes the dialog.
	 */
	private void __ssoBind(final String sso_uid, final String sso_type, String sso_user, int sso_gender, String avator) {
		MobileApiClient apiClient = new MobileApiClient(ctx);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("platform", sso_type);
		params.put("fromId", sso_uid);
		apiClient.sendNormalRequest("sso/bind", params, new MobileApiListener() {

			@Override
			public void handleResponse(JSONObject response, JSONObject result) throws JSONException {
				hideLoading();
				if (response.getInt("code") == 0) {
					SysUtils.showSuccess("绑定成功");
					// 自动登录
					JSONObject user = result.getJSONObject("user");
					LoginUtils.afterLogin(ctx, user);
					ctx.sendBroadcast(new Intent("com.belriro.exam.receiver.refresh_bind"));
				}
			}
		});
		showLoading(this, "正在绑定");
	}

	/**
	 * On code 0, bind = 1 saves the returned token and logs in with result.user. Any other bind
	 * value opens BindPhoneActivity with the five provider values in a Bundle. A non-zero code
	 * only closes the dialog.
	 */
	private void __ssoLogin(String sso_uid, String sso_type, String sso_user, int sso_gender, String avator) {
		MobileApiClient apiClient = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("platform", sso_type);
		params.put("fromId", sso_uid);
		params.put("nickname", sso_user);
		params.put("gender", String.valueOf(sso_gender));
		params.put("avator", avator);
		apiClient.sendNormalRequest("sso/login", params, new MobileApiListener() {

			@Override
			public void handleResponse(JSONObject response, JSONObject result) throws JSONException {
				hideLoading();
				if (response.getInt("code") == 0) {
					if (result.optInt("bind") == 1) {
						// 已绑定
						SysUtils.showSuccess("登录成功");
						ExamApplication.putString("token", result.getString("token"));
						JSONObject user = result.getJSONObject("user");
						LoginUtils.afterLogin(ctx, user);
					} else {
						// 未绑定:跳转到绑定页面
						Bundle bundle = new Bundle();
						bundle.putString("platform", sso_type);
						bundle.putString("fromId", sso_uid);
						bundle.putString("nickname", sso_user);
						bundle.putString("gender", String.valueOf(sso_gender));
						bundle.putString("avatar", avator);
						SysUtils.startAct(ctx, new BindPhoneActivity(), bundle);
					}
				}
			}
		});
		showLoading(this, "正在登录");
	}
}
