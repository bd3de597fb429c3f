/*
 * Launch screen that sets up the app's SDKs and local database, resolves the server base URLs and
 * then opens MainActivity. On the first launch an agreement dialog runs first. Otherwise
 * agreement() starts at once. agreement() starts the SDKs and sends the router request. When that
 * request succeeds, checkEnter() fetches the school, shop and position URLs and then calls
 * enterApp(). When it fails, onRouterFailed() uses the shared count field to retry every 3
 * seconds. After the fourth failure it stores fixed fallback URLs and enters anyway.
 */
package com.belriro.gwy.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.private_service.PrivateService;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baijiayun.BJYPlayerSDK;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.db.DaoManager;
import com.belriro.db.dao.MySQLiteOpenHelper;
import com.belriro.db.dao.gen.DaoMaster;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.OnClickListenerUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.CustomRequest;
import com.belriro.util.DialogUtils;
import com.belriro.util.RequestManager;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
    /**
     * Number of router failures so far in this activity instance; onRouterFailed() increments it
     * before deciding whether to retry or fall back.
     */
    private int count;
    private boolean hasSpash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        // When the activity was started into a task that already has other activities, it finishes
        // right away, so the launch sequence below does not run a second time.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        LayoutInflater factory = getLayoutInflater();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_welcome, null);
        setContentView(view);
        // The dialog's callback runs agreement() whatever flag it gets. Only flag "1" clears the
        // first-login setting, so any other answer shows the dialog again on the next launch.
        if (ConfigManager.instance().getFirstLogin()) {
            DialogUtils.showAgreementDialog(this, new OnClickListenerUtils.OnSubmitBtnClickListerner() {
                @Override
                public void onSubmit(String flag) {
                    agreement();
                    if ("1".equals(flag)) {
                        ConfigManager.instance().setIsFirstLogin(false);
                    }
                }
            });
        } else {
            agreement();
        }
    }

    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

    }

    private void initGT3() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.e("appxxxx", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private void initDownloader() {
        // Downloads use their own OkHttp client with a 15-second connect timeout and
        // Proxy.NO_PROXY, so they bypass any system proxy.
        FileDownloader.init(this.getApplicationContext(), new FileDownloadHelper.OkHttpClientCustomMaker() {
            @Override
            public OkHttpClient customMake() {
                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(15_000, TimeUnit.MILLISECONDS);
                builder.proxy(Proxy.NO_PROXY);
                return builder.build();
            }
        }, 3);
        String status = Environment.getExternalStorageState();
        status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Runs every SDK and storage setup step in this order. checkRouter() only queues a network
     * request, so the steps after it still run before its response arrives.
     */
    private void agreement() {
        initGT3();
        initBugly();
        initMiStat();
        initBaijiayun();
        checkRouter();
        initDownloader();
        initGreenDao();
        initAliyunVideo();
    }

    private void initAliyunVideo() {
        // Video service setup is skipped when the asset is missing or empty. Otherwise the text is
        // handed over as bytes in the platform's default charset.
        String encryptedApp = StringUtils.getFromAssets(this, "encryptedApp.dat");
        if (!TextUtils.isEmpty(encryptedApp)) {
            PrivateService.initService(getApplicationContext(), encryptedApp.getBytes());
        }
    }

    private void initGreenDao() {
        MySQLiteOpenHelper openHelper = new MySQLiteOpenHelper(this, "gongkaotong.db", null);

        // The writable database is opened here so the database file exists before DaoManager is
        // initialised. The session created on the next lines is not kept.
        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(writableDatabase);
        daoMaster.newSession();

        DaoManager.getInstance().init(getApplication());
    }

    /**
     * 判断是否是主进程
     *
     * @return true if in main process, otherwise false
     */
    private boolean shouldInit() {
        // Looks for a running process whose pid is this process and whose name equals the package
        // name. A secondary process such as "package:remote" has a different name, so it gets
        // false, and so does an empty process list.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initBaijiayun() {
        new BJYPlayerSDK.Builder(getApplication())
                .setDevelopMode(true)
                .setCustomDomain("YOUR_CUSTOM_DOMAIN")
                .setEncrypt(true)
                .build();
    }

    private void initMiStat() {
    }

    /**
     * The splash version comparison stores its result in hasSpash. Entry is then delayed by 2000
     * ms. finish() after startActivity removes this screen, so Back from MainActivity does not
     * return to it.
     */
    private void enterApp() {
        String lastVersion = ExamApplication.getString("splashVersion", "");
        String curVersion = SysUtils.getAppVersionName(this);
        hasSpash = lastVersion.equals(curVersion);

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.putExtra("from_welcome", true);
                startActivity(intent);
                finish();
            }
        }, 2000);

    }

    private void checkRouter() {

        HashMap<String, Object> map = new HashMap<String, Object>();
        // The router is asked for the mobile base URL of this platform and app version. Its
        // response is expected as {"code":0,"data":{"url":...}}.
        String url = "https://router.site-a.example/index.php?name=" + getPlatform() + "&version=" + SysUtils.getAppVersionName(this);
        CustomRequest request = new CustomRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Router Response欢迎界面",
                                "======================\n" + response.toString());
                        try {
                            // A non-zero code goes to onRouterFailed(). So does a missing "data"
                            // object (optJSONObject returns null, and the getString call then
                            // throws) or a missing "url"; both are caught below.
                            int code = response.getInt("code");
                            if (code == 0) {
                                JSONObject data = response.optJSONObject("data");
                                String mobileBaseUrl = data.getString("url");
                                Log.e("Router Response欢迎界面", "MOBILE_BASE_URL\n" + mobileBaseUrl);
                                ExamApplication.putString("MOBILE_BASE_URL", mobileBaseUrl);
                                // The URL is stored before checkEnter(), so the system/load
                                // request that follows can use the new mobile base URL.
                                checkEnter();
                            } else {
                                onRouterFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onRouterFailed();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRouterFailed();
            }
        });
        RequestManager.addRequest(request, this);
    }

    private void onRouterFailed() {
        SysUtils.showNetworkError();
        // The "enter_app" flag skips the retries: the app is entered at once and keeps the URLs
        // already stored. Otherwise count 1 to 3 schedules another router attempt after 3000 ms,
        // and on the fourth failure (count 4) the fixed fallback URLs are stored first.
        boolean isLogin = ExamApplication.getBoolean("enter_app", false);
        count++;
        if (isLogin) {
            enterApp();
        } else if (count > 3) {
            ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
            ExamApplication.putString("SCHOOL_BASE_URL", "http://www.site-a.example/mapi_v3/");
            ExamApplication.putString("SHOP_BASE_URL", "http://www.site-c.example/");
            ExamApplication.putString("POSITION_BASE_URL", "http://position.site-b.example/");
            enterApp();
        } else {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkRouter();
                }
            }, 3000);
        }
    }


    private void checkEnter() {
        String platform = getPlatform();
        String version = SysUtils.getAppVersionName(this);

        MobileApiClient api = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("platform", platform);
        params.put("version", version);

        // The base URLs come from the system/load response. Keys missing from it are stored as
        // empty strings, because optString returns "" for them.
        api.sendNormalRequest("system/load", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
                hideLoading();
                int code = json.getInt("code");
                if (code == 0) {
                    String schoolBaseUrl = data.optString("schoolBaseUrl");
                    String shopBaseUrl = data.optString("shopBaseUrl");
                    String zwBaseUrl = data.optString("zwBaseUrl");
                    ExamApplication.putString("SCHOOL_BASE_URL", schoolBaseUrl);
                    ExamApplication.putString("SHOP_BASE_URL", shopBaseUrl);
                    ExamApplication.putString("POSITION_BASE_URL", zwBaseUrl);
                    enterApp();
                } else {
                    // The dialog cannot be dismissed, so the user can only retry. Each retry calls
                    // checkEnter() again and shows a new loading indicator.
                    new MaterialDialog.Builder(WelcomeActivity.this)
                            .title("网络连接失败")
                            .positiveText("重新链接")
                            .theme(SysUtils.getDialogTheme())
                            .cancelable(false)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    checkEnter();
                                }
                            }).show();
                }
            }
        });
        // The loading indicator is shown after the request is queued. hideLoading() in the
        // response handler closes it, but only when a response reaches handleResponse.
        showLoading(this, "请稍等");
    }
}
