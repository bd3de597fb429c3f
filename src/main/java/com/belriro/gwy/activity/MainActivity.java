/*
 * Hosts the app's main screen, a tab host with three fragments built once in onCreate, and
 * refreshes server-side state each time the screen resumes. Every onResume registers a receiver
 * that recreates the activity, refreshes the login token and user profile (which then triggers a
 * VIP request), shows an offline dialog when there is no connection, and asks the server about
 * upgrades. The upgrade reply either starts a storage-permission request or hands off to
 * VersionManager, depending on a status kept in ConfigManager. Leaving the app takes two back
 * presses within two seconds, coordinated by isExit, hasTask and a one-shot Timer task. EventBus
 * brings in a tab-switch request (type 6) and carries out an exam-type change (type 4).
 */
package com.belriro.gwy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.News;
import com.belriro.entity.VersionInfo;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.DownloadActivity;
import com.belriro.gwy.ExamTypeActivity;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.gwy.fragment.CourseIndexFragment;
import com.belriro.gwy.fragment.ExamFragment;
import com.belriro.gwy.fragment.MineFragment;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.PermissionPageUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.SharedPreferencesUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.util.VersionManager;
import com.belriro.view.MyFragmentTabHost;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends NewBaseActivity implements TabHost.OnTabChangeListener {
	private LayoutInflater layoutInflater;



	private MyFragmentTabHost mTabHost;
	/**
	 * True from the first back press until the timer task resets it; while true, the next back
	 * press finishes the activity.
	 */
	Boolean isExit = false;
	/**
	 * Set once the exit task has run; a TimerTask can be scheduled only once and a second schedule
	 * throws IllegalStateException, so this flag tells onKeyDown to build a new task first.
	 */
	Boolean hasTask = false;
	private String init_tab = "";
	Timer tExit;
	TimerTask task;
	public boolean hasInitSchool = false;
	private String current_tab = "";
	public boolean hasInitStore = false;

	/**
	 * The order here fixes the tab indices: 0 is ExamFragment, 1 is CourseIndexFragment and 2 is
	 * MineFragment. switchTiku, switchCourse, switchBook and the type-6 event all depend on this
	 * order.
	 */
	private Class fragmentArray[] = {  ExamFragment.class, CourseIndexFragment.class,  MineFragment.class };


	/**
	 * Icon selectors, looked up with the same index as fragmentArray and mTextviewArray when each
	 * tab indicator is built.
	 */
	private int mImageViewArray[] = { R.drawable.selector_btn_exam_main,
			R.drawable.selector_btn_course_main, R.drawable.selector_btn_my_main};

	/**
	 * Tab labels, which initView also uses as the tab ids passed to newTabSpec.
	 */
	private String mTextviewArray[] = { "题库", "课程", "我的" };


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_main);
		ImmersionBar.with(this)
				.keyboardEnable(true)
				.navigationBarColor(R.color.line)
				.statusBarDarkFont(true)
				.init();
		// Records in the application config that the main screen was entered; commit writes
		// synchronously, and any failure is only logged so startup continues.
		try {
			SharedPreferences config = ExamApplication.getConfig();
			SharedPreferences.Editor editor = config.edit();
			editor.putBoolean("enter_app", true);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		tExit = new Timer();
		// Fires once, two seconds after the first back press, closing the double-press window.
		task = newExitTask();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("init_tab")) {
			init_tab = bundle.getString("init_tab");
		}

		// initView must run before anything touches mTabHost, including the EventBus handler
		// registered just below.
		initView();
		lianxiKefu();
		// EventBus throws if the same subscriber is registered twice, so registration is guarded.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}


	/**
	 * 初始化组件
	 */
	private void initView() {
		// Cached here because getTabItemView uses it for every tab.
		layoutInflater = LayoutInflater.from(this);

		mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab; tab fragments are placed in R.id.main_layout.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.main_layout);

		mTabHost.setOnTabChangedListener(this);

		int count = fragmentArray.length;

		// Adds one tab per fragment class, with the label as its tag and a custom indicator view.
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		mTabHost.setCurrentTab(0);
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.iv_home_image);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.iv_home_text);
		textView.setText(mTextviewArray[index]);

		return view;
	}

	/**
	 * 联系客服
	 */
	private void lianxiKefu() {
		HttpApiClient apiClient = new HttpApiClient(this);
		HashMap<String, Object> query = new HashMap<String, Object>();
		// Loads the settings index and stores the customer-service QQ and WeChat and the teacher
		// WeChat in ConfigManager. optString gives an empty string for a missing key, and a
		// missing "kefu" or "teach" object leaves the earlier values in place.
		apiClient.sendNormalRequest(0, Urls.getSettingIndex(), query, new HttpApiListener() {

			@Override
			public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
				int code = json.getInt("code");
				if (code == 0) {
					JSONObject kefu = data.optJSONObject("kefu");
					if (kefu != null) {
						ConfigManager.instance().setKefuQq(kefu.optString("qq"));
						ConfigManager.instance().setKefuWx(kefu.optString("weixin"));
					}
					JSONObject teach = data.optJSONObject("teach");
					if (teach != null) {
						ConfigManager.instance().setTeacherWx(teach.optString("weixin"));
					}
				}

			}
		});
	}

	/** The one-shot reset of the double-press window: isExit is cleared and hasTask set. */
	private TimerTask newExitTask() {
		return new TimerTask() {
			@Override
			public void run() {
				isExit = false;
				hasTask = true;
			}
		};
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down counts, so holding the back key does not step through the exit
        // logic. Trace: a press at 0 s shows the toast and schedules the reset; a press at 1 s
        // finishes. A press at 3 s finds isExit reset and shows the toast again; hasTask is
        // already true, so a new reset task is built and scheduled.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                if (hasTask) {
                    task = newExitTask();
                    hasTask = false;
                }
                tExit.schedule(task, 2000);
            } else {
				setResult(RESULT_OK);
                finish();
            }
        }

		// Every path returns false, so the key event is reported as not consumed.
		return false;

    }

	@Override
	public void onTabChanged(String tabId) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume; the receiver recreates this activity whenever the
		// category-update broadcast arrives.
		registerReceiver(broadcastcatReceiver, new IntentFilter(
				"com.belriro.exam.receiver.news_update_cat"));
		// Three independent async requests start on each resume: token and profile refresh, the
		// network check, and the upgrade check.
		getUserToken();
		checkInterNet();
		init(getPlatform());
	}

	/**
	 * Sends the platform and app version name to the upgrade endpoint. On code 0 with a parsed
	 * VersionInfo, the permission status decides the next step: 0 (not yet asked) requests storage
	 * permission; any other value goes straight to VersionManager.init.
	 */
	public void init(String platform) {
		String version = SysUtils.getAppVersionName(this);
		MobileApiClient mobileApiClient = new MobileApiClient(this);
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("platform", platform);
		query.put("version", version);
		mobileApiClient.sendNormalRequest("system/checkUpgrade", query, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
				int code = json.getInt("code");
				if (code == 0) {
					Gson g=new Gson();
					VersionInfo version = g.fromJson(data.toString(), VersionInfo.class);
					if (version != null) {
						if(ConfigManager.instance().getCheckPermissionStatus()==0){ //检测权限
							changePermission();
						}else{
							VersionManager.instance().init(MainActivity.this,getPlatform());
						}
					}
				}
			}
		});
	}

	/**
	 * 广播监听
	 */
	private BroadcastReceiver broadcastcatReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			SysUtils.recreate(MainActivity.this);
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastcatReceiver);
	}

	/**
	 * 申请权限回调.
	 */
	private RationaleListener rationaleListener = new RationaleListener() {
		@Override public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
			// 这里使用一个Dialog提示用户授权存储权限。
			DialogUtils.showSubmitDialog(MainActivity.this,
					"温馨提示", "请您同意授权存储权限，否则功能无法正常使用！",
					"取消",
					"同意",
					new MyOnCallBackListener() {

						@Override
						public void onSubmit(String result) {
							if ("2".equals(result)) {
								// 如果用户继续：
								new PermissionPageUtils(MainActivity.this).jumpPermissionPage();
							}
							rationale.cancel();
						}

					});
		}
	};

	/**
	 * 权限申请结果回调
	 */
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {
			// 成功的回调。
			if(requestCode==126){
				ConfigManager.instance().setCheckPermissionStatus(2);
				VersionManager.instance().init(MainActivity.this,getPlatform());
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// 失败的回调。
			if(requestCode==126){
				ConfigManager.instance().setCheckPermissionStatus(1);
			}
		}
	};

	public void changePermission(){
		AndPermission.with(this)
				.requestCode(126)
				.permission(PermissionsSetUtils.PERMISSIONS_STORAGE) // 多个权限传数组
				.rationale(rationaleListener)
				.callback(listener)
				.start();
	}

	/**
	 * 检查写入系统设置权限
	 */
	private void checkWriteSettings() {
		// Settings.System.canWrite exists only from API 23; on older versions nothing is
		// requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 判断系统版本是否大于等于MarshMallow,android6.0+
			if (!Settings.System.canWrite(getApplicationContext())) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
						Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 200);
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Coming back from the write-settings screen runs the check again, so the screen
			// reopens until the permission is granted.
			case 200:
				checkWriteSettings();
				break;
		}
	}

	/**
	 * 监听网络
	 */
	private void checkInterNet() {
		// When offline, offers a dialog whose confirm button opens the downloads screen; cancel
		// only closes it.
		if (!isNetworkAvailable(MainActivity.this)) {
			LikeIosDialog mDialog = new LikeIosDialog(this, "网络未连接，去看看离线内容吧！",
					true);
			mDialog.setCertainButtonText("看离线");
			mDialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {
				@Override
				public void onCertainButtonClick() {
					SysUtils.startAct(MainActivity.this, new DownloadActivity());
				}

				@Override
				public void onCancleButtonClick() {
				}
			});
			mDialog.show();
		}

	}

	/**
	 * Returns true only when a ConnectivityManager exists, an active network is present, it
	 * reports connected, and its state is CONNECTED; any missing piece yields false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the exception is swallowed.
		try {
			unregisterReceiver(broadcastcatReceiver);
		} catch (Exception e) {
		}
	}



	public void switchTiku() {
		mTabHost.setCurrentTab(0);
	}

	public void switchBook() {
		// Index 2 is MineFragment under the current fragmentArray order.
		mTabHost.setCurrentTab(2);
	}

	public void switchCourse() { mTabHost.setCurrentTab(1); }


	/**
	 * Shows the launch ad dialog only for a logged-in user and only when the server status is 1. A
	 * new version shows the ad at once; an unchanged version shows it at most once per calendar
	 * day, checked against the stored yyyy-MM-dd string. Example: stored version 4, server 5 shows
	 * the ad and saves today; a second call the same day with version 5 finds today's date and
	 * returns early.
	 */
	public void loadAd() {
		if(TextUtils.isEmpty(ConfigManager.instance().getUserID())){
			return;
		}
		MobileApiClient mobileApiClient = new MobileApiClient(this);
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("type", "launch");
		query.put("uid", ConfigManager.instance().getUserID());
		mobileApiClient.sendNormalRequest("setting/head", query, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject json, JSONObject data) throws JSONException {

				int code = json.getInt("code");
				if (code == 0) {
					int status=data.optInt("status");
					if(status!=1){
						return;
					}
					int version=data.optInt("version");
					// A changed banner version shows the ad even if one was already shown today,
					// and resets the stored day.
					if(version != ConfigManager.instance().getBannerVersion()){
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						Date date = new Date();
						String  now_date=simpleDateFormat.format(date).toString();
						ConfigManager.instance().setSystemTime(now_date);
						// Builds the ad from targetId, target, title, linkUrl and
						// rectangle_images; a tap on the dialog is routed to SysUtils.newsClick.
						final News ad=new News(data.optInt("targetId"), data.optInt("target"),  0, data.optString("title"), data.optString("linkUrl"),  data.optString("rectangle_images"), "", "");
						DialogUtils.showLaunchDialog(MainActivity.this,ad.getPic_url(), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								SysUtils.newsClick(MainActivity.this,ad);
							}
						});
					}else{
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						Date date = new Date();
						String  now_date=simpleDateFormat.format(date).toString();
						if(ConfigManager.instance().getSystemTime().equals(now_date)){
							return;
						}else{
							SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
							Date date1 = new Date();
							String  new_date=simpleDateFormat1.format(date1).toString();
							ConfigManager.instance().setSystemTime(new_date);
							final News launchAd=new News(data.optInt("targetId"), data.optInt("target"),  0, data.optString("title"), data.optString("linkUrl"),  data.optString("rectangle_images"), "", "");
							DialogUtils.showLaunchDialog(MainActivity.this,launchAd.getPic_url(), new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									SysUtils.newsClick(MainActivity.this,launchAd);
								}
							});
						}
					}
					// Reached after either branch shows a dialog; the same-day early return skips
					// it, but the stored version already matches in that case.
					ConfigManager.instance().setBannerVersion(version);
				}
			}
		});
	}


	/**
	 * Refreshes the session. An empty token logs the user out. Otherwise the handler starts the
	 * VIP request, saves the user, syncs the exam type, stores the mobile number and invite
	 * details, and opens the exam-type chooser when the learn area id is "0". getString throws
	 * JSONException if "token" is absent, which ends the handler early.
	 */
	private void getUserToken(){
		MobileApiClient apiClient = new MobileApiClient(getApplicationContext());
		HashMap<String, Object> query = new HashMap<>();
		apiClient.sendNormalRequest("user/token", query, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
				int code=json.getInt("code");
				if(code ==0){
					if (data.getString("token").isEmpty()) {//token已经为空
						LoginUtils.logout(getApplicationContext(),0);
					}else {
						getUserVipRequest();
						JSONObject userJson=data.optJSONObject("user");
						if (userJson != null) {
							ConfigManager.instance().saveUser(userJson);
							String type=ConfigManager.instance().getExamType();
							String menu=userJson.optString("menu");
							// Posts event type 4 with the new menu only when it differs from the
							// stored exam type, then saves the menu in every case.
							if(!type.equals(menu)) {
								EventBus.getDefault().post(new EventBusInfo(4,menu));
							}
							ConfigManager.instance().setExamType(menu);
						}
						if (userJson != null) {
							ExamApplication.putString("login_username", userJson.optString("mobile"));
						}
						try {
							JSONObject invite=data.optJSONObject("invite");
							// Each invite field is saved only when non-empty, so an empty value
							// keeps the previously stored one.
							if (invite != null) {
								String resume=invite.optString("resume");
								if(!TextUtils.isEmpty(resume)){
									SharedPreferencesUtils.getInstance(MainActivity.this.getBaseContext()).set("resume",resume);
								}
								String resume_title=invite.optString("title");
								if(!TextUtils.isEmpty(resume_title)){
									SharedPreferencesUtils.getInstance(MainActivity.this.getBaseContext()).set("resume_title",resume_title);
								}
								String resume_url=invite.optString("url");
								if(!TextUtils.isEmpty(resume_url)){
									SharedPreferencesUtils.getInstance(MainActivity.this.getBaseContext()).set("resume_url",resume_url);
								}
								String resume_icon=invite.optString("icon");
								if(!TextUtils.isEmpty(resume_icon)){
									SharedPreferencesUtils.getInstance(MainActivity.this.getBaseContext()).set("resume_icon",resume_icon);
								}

							}
						}catch (Exception e){
							e.printStackTrace();
						}
						if("0".equals(ConfigManager.instance().getLearnAreaId())){
							// FLAG_ACTIVITY_NEW_TASK is required because the activity is started
							// from the application context rather than from this activity.
							Intent examTypeIntent = new Intent(getApplicationContext(), ExamTypeActivity.class);
							examTypeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(examTypeIntent);
						}
					}
				}
			}
		});
	}

	/**
	 * Runs on the main thread; type 6 selects tab 2 (MineFragment) after a 500 ms delay, and other
	 * types are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateEventBus(EventBusInfo eventBusInfo){
		if(eventBusInfo.getType()==6){
			mTabHost.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTabHost.setCurrentTab(2);
				}
			},500);
		}
	}
    private void getUserVipRequest(){
        Map<String, Object> query = new HashMap<>();
        HttpApiClient apiClient = new HttpApiClient(this);
        HashMap<String, Object> query2 = new HashMap<>();
		// hideLoading is called first, before the code check. VIP flag, expiry text and free view
		// count come from "info"; optInt stores 0 for a missing number.
		apiClient.sendNormalRequest(1, Urls.getUserVipUrl(), query2, new HttpApiListener() {
			@Override
			public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
				hideLoading();
				int code=json.optInt("code");
				if(code ==0){
					if(data != null){
						JSONObject info=data.optJSONObject("info");
						if(info != null){
							ConfigManager.instance().setVip(info.optInt("is_vip"));
							ConfigManager.instance().setVipExpireTime(info.optString("expire_time"));
							ConfigManager.instance().setFreeViewNum(info.optInt("free_view_num"));
						}
					}
				}
			}
		});
    }
}
