/*
 * Runs third-party sign-in through Weibo, QQ and WeChat and hands each provider's profile to one
 * server call. ssoLogin(String) picks a provider, and each provider's callback chain ends in
 * ssoLogin with uid, type, nickname, gender and avatar, which posts either sso/bind or sso/login
 * depending on isBind. WeChat's authorization code arrives through a broadcast receiver registered
 * in onCreate and is traded for a token and then a profile. QQ results come back through
 * onActivityResult and the SDK listener, with the profile posted to a Handler. The Weibo profile
 * is fetched on an AsyncTask.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Request;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSsoActivity extends BaseActivity {
	private WeiboAuth mWeiboAuth;
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	/**
	 * Guards the one-time creation of the Weibo auth object in weiboLogin.
	 */
	boolean has_init_weibo = false;
	/**
	 * When true, a finished sign-in links the provider account through sso/bind instead of logging
	 * in through sso/login.
	 */
	public boolean isBind = false;
	public Tencent mTencent;
	private UserInfo mInfo = null;

	private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		// Stays registered for the activity's lifetime and is removed in onDestroy; only intents
		// carrying a "code" extra start the WeChat token exchange.
		registerReceiver(broadcastWeixinReceiver, new IntentFilter(
				"com.belriro.exam.receiver.weixin_login"));
	}

	/**
	 * Unknown login types do nothing; a null type throws NullPointerException from equals.
	 */
	public void ssoLogin(String loginType) {
		if (loginType.equals("weibo")) {
			weiboLogin();
		} else if (loginType.equals("qq")) {
			qqLogin();
		} else if (loginType.equals("weixin")) {
			wxLogin();
		}
	}

	private boolean hasInitWx = false;
	public IWXAPI api;

	/**
	 * Creates and registers the WeChat API once per activity, so wxLogin can rely on api being
	 * non-null.
	 */
	public void initWeixin() {
		if (!hasInitWx) {
			api = WXAPIFactory.createWXAPI(this,
					"YOUR_WEIXIN_APP_ID");
			api.registerApp("YOUR_WEIXIN_APP_ID");
			hasInitWx = true;
		}
	}

	protected void wxLogin() {
		initWeixin();
		if (!api.isWXAppInstalled()) {
			SysUtils.showError("微信未安装");
		} else {
			// The response is not handled here; the receiver below reacts to an intent that
			// carries the authorization code.
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "none";
			api.sendReq(req);
		}
	}

	/**
	 * Second WeChat step: the token and openid from the code exchange fetch the profile, which is
	 * then passed to ssoLogin.
	 */
	private void weixinGetUserInfo(String token, String openid) {
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ token + "&openid=" + openid + "&lang=zh_CN";
		CustomRequest jr = new CustomRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						hideLoading();
						try {
							if (response.has("openid")) {
								String openid = response.getString("openid");
								String unionid = response
										.optString("unionid");
								String nickname = response
										.getString("nickname");
								String headimgurl = response
										.getString("headimgurl");
								// The provider's sex integer is passed on unchanged, unlike the QQ
								// and Weibo paths, which map strings to 0, 1 or 2.
								int sex = response.getInt("sex");
								// optString gives an empty string when unionid is missing, so
								// openid is kept as the uid. Otherwise unionid replaces it.
								if (!StringUtils.isEmpty(unionid)) {
									openid = unionid;
								}
								ssoLogin(openid, "weixin", nickname, sex,
										headimgurl);
							} else if (response.has("errcode")) {
								SysUtils.showError(response.getString("errmsg"));
							}
						} catch (Exception e) {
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
		executeRequest(jr);
		// The loading indicator is shown after the request is queued, and both callbacks hide it.
		showLoading(ctx, "正在获取用户身份......");

	}

	private BroadcastReceiver broadcastWeixinReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("code")) {
				String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
						+ "YOUR_WEIXIN_APP_ID"
						+ "&secret="
						+ "YOUR_WEIXIN_APP_SECRET"
						+ "&code="
						+ intent.getStringExtra("code")
						+ "&grant_type=authorization_code";
				CustomRequest jr = new CustomRequest(Request.Method.GET, url,
						null, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								// The token request's indicator is hidden before weixinGetUserInfo
								// shows its own.
								hideLoading();
								try {
									if (response.has("access_token")) {
										String token = response
												.getString("access_token");
										String openid = response
												.getString("openid");
										weixinGetUserInfo(token, openid);
									} else if (response.has("errcode")) {
										SysUtils.showError(response.getString("errmsg"));
									}
								} catch (Exception e) {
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
				executeRequest(jr);
				showLoading(ctx, "正在验证......");
			}
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, and that exception is
		// swallowed here.
		try {
			unregisterReceiver(broadcastWeixinReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Shared by mTencent.login and onActivityResult, so both QQ result paths end in the same token
	 * setup and profile fetch.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	/**
	 * Needs mTencent, which is set in qqLogin. A missing field throws JSONException, which is
	 * swallowed, and an empty value skips the setters, so the session may stay invalid.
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
		// If the session is not valid nothing is fetched and no error is shown.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {

				}

				@Override
				public void onComplete(final Object response) {
					// Posts the profile to mHandler so the login runs on the thread that built the
					// handler, which is the activity's main thread.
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

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject jb = (JSONObject) msg.obj;
				// Profiles without a nickname are dropped silently.
				if (jb.has("nickname")) {
					try {
						String nickname = jb.getString("nickname");
						String genderstr = jb.getString("gender");
						int gender = 0;
						// Maps the two gender labels to 1 and 2; any other value stays 0.
						if (genderstr.equals("男")) {
							gender = 1;
						} else if (genderstr.equals("女")) {
							gender = 2;
						}
						String openid = mTencent.getOpenId();
						String avator = SysUtils.getFinalString(
								"figureurl_qq_2", jb);
						ssoLogin(openid, "qq", nickname, gender, avator);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hand QQ login results back to the Tencent SDK
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}
		// super still receives every result, including the forwarded QQ ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void qqLogin() {
		if (!SystemUtils.checkMobileQQ(this)) {
			SysUtils.showError("QQ未安装");
			return;
		}
		// A new Tencent instance is created on each QQ login, replacing any earlier session
		// object.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				ctx.getApplicationContext());
		mTencent.login(this, "all", loginListener);
	}

	protected void weiboLogin() {
		// The auth config is built once, and the stored Weibo token is read here but replaced when
		// authorization completes.
		if (!has_init_weibo) {
			mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			mAccessToken = AccessTokenKeeper.readAccessToken(this);
			has_init_weibo = true;
		}
		mSsoHandler = new SsoHandler(BaseSsoActivity.this, mWeiboAuth);
		mSsoHandler.authorize(new AuthListener());
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// A valid token is saved and the profile is then fetched in the background with the
			// token and the uid from the same bundle.
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(ctx, mAccessToken);
				String uid = values.getString("uid");
				new UserAsyncTask(mAccessToken.getToken(), uid)
						.execute(500);

			} else {
				// On an invalid token the error shows the auth-failed text, plus the returned code
				// when there is one.
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message += "\nObtained the code: " + code;
				}
				SysUtils.showError( message);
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

			@Override
			protected String doInBackground(Integer... params) {
				// A blocking HTTP call on the AsyncTask's worker thread; the connection manager is
				// shut down in finally on both success and failure.
				HttpClient client = new DefaultHttpClient();
				try {
					String url = "https://api.weibo.com/2/users/show.json?access_token="
							+ access_token;
					url += "&uid=" + uid;
					HttpGet hr = new HttpGet(url);
					HttpResponse hresp = client.execute(hr);
					return EntityUtils.toString(hresp.getEntity());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}
				// An empty string signals failure, and onPostExecute shows it as a network error.
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				hideLoading();
				if (TextUtils.isEmpty(result)) {
					SysUtils.showNetworkError();
					return;
				}
				try {
					JSONObject js = MyJsonUtils.resolveJson(result);
					// optString returns "" when error_code is absent, so a non-empty value means
					// the API reported an error.
					if (js.optString("error_code").length() > 0) {
						SysUtils.showError( js.getString("error"));
					} else {
						String screen_name = js.getString("screen_name");
						String genderstr = js.getString("gender");
						int gender = 0;
						// Weibo gender "m" maps to 1 and "f" to 2; anything else stays 0.
						if (genderstr.equals("m")) {
							gender = 1;
						} else if (genderstr.equals("f")) {
							gender = 2;
						}
						// Weibo sign-in sends an empty avatar.
						ssoLogin(uid, "weibo", screen_name, gender, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	public void ssoLogin(String sso_uid, String sso_type, String sso_user,
			int sso_gender, String avator) {
		if (isBind) {
			__ssoBind(sso_uid, sso_type, sso_user, sso_gender, avator);
		} else {

			__ssoLogin(sso_uid, sso_type, sso_user, sso_gender, avator);
		}
	}

	/**
	 * Sends only platform and fromId to sso/bind. On code 0 it stores the returned user and
	 * broadcasts a refresh intent. Other codes only hide the loading indicator.
	 */
	private void __ssoBind(final String sso_uid, final String sso_type,
			final String sso_user, final int sso_gender, final String avator) {
		MobileApiClient client = new MobileApiClient(ctx);
		Map<String, Object> params = new HashMap<>();
		params.put("platform", sso_type);
		params.put("fromId", sso_uid);
		client.sendNormalRequest("sso/bind", params, new MobileApiListener() {

			@Override
			public void handleResponse(JSONObject data, JSONObject res)
					throws JSONException {
				hideLoading();
				int code = data.getInt("code");
				if (code == 0) {
					SysUtils.showSuccess("绑定成功");
					JSONObject user = res.getJSONObject("user");
					LoginUtils.afterLogin(ctx, user);
					sendBroadcast(new Intent("com.belriro.exam.receiver.refresh_bind"));
				}

			}
		});

		showLoading(this, "正在绑定");
	}

	/**
	 * Posts the full profile to sso/login. A response with bind equal to 1 stores the token and
	 * logs in, and any other value opens BindPhoneActivity with the profile so the account can be
	 * linked.
	 */
	private void __ssoLogin(final String sso_uid, final String sso_type,
			final String sso_user, final int sso_gender, final String avator) {
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("platform", sso_type);
		params.put("fromId", sso_uid);
		params.put("nickname", sso_user);
		params.put("gender", String.valueOf(sso_gender));
		params.put("avator", avator);
		client.sendNormalRequest("sso/login", params, new MobileApiListener() {

			@Override
			public void handleResponse(JSONObject head, JSONObject response)
					throws JSONException {
				hideLoading();
				int code = head.getInt("code");
				if (code == 0) {
					// optInt yields 0 when bind is missing, so such responses take the bind-phone
					// path.
					int isBind = response.optInt("bind");
					if (isBind == 1) {
						SysUtils.showSuccess("登录成功");
						ExamApplication.putString("token",
								response.getString("token"));
						JSONObject user = response.getJSONObject("user");
						LoginUtils.afterLogin(ctx, user);
					} else {
						Bundle data = new Bundle();
						data.putString("platform", sso_type);
						data.putString("fromId", sso_uid);
						data.putString("nickname", sso_user);
						data.putString("gender", String.valueOf(sso_gender));
						// The profile is stored under "avatar", while the request parameter above
						// is "avator".
						data.putString("avatar", avator);
						SysUtils.startAct(ctx, new BindPhoneActivity(), data);
					}
				}

			}
		});

		showLoading(this, "正在登录");
	}

	/**
	 * Base for the QQ listener: null or empty JSON responses count as failure, and subclasses
	 * override doComplete for the success path.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {
			SysUtils.showError(getString(R.string.weibosdk_demo_toast_auth_canceled));
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				SysUtils.showError("登录失败");
				return;
			}
			// A non-JSONObject response would throw ClassCastException here.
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
}
