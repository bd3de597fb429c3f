/*
 * Runs startup before the main screen. It asks a router service for the mobile base URL, then
 * calls system/load for the school, shop and position base URLs, storing each through
 * ExamApplication before it opens MainActivity. The two requests are chained, so checkEnter starts
 * only after checkRouter has stored MOBILE_BASE_URL. Router failures go through onRouterFailed,
 * which retries every three seconds and counts attempts. After the fourth failure it switches to
 * built-in base URLs, unless the stored enter_app flag lets it continue at once.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.CustomRequest;
import com.belriro.util.RequestManager;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    /**
     * Set by enterApp to whether the stored splashVersion equals the installed version name.
     */
    private boolean hasSpash = false;
    /**
     * Never reset, so it counts router failures over every retry of this activity instance.
     */
    private int count; // 记录从新获取依次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);

        // When this is not the root of its task, the activity closes without repeating the startup
        // requests.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        LayoutInflater inflater = getLayoutInflater();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_welcome, null);
        setContentView(view);

        checkRouter();
    }

    /**
     * Waits two seconds, then opens MainActivity with from_welcome set and finishes, so back
     * navigation does not return here.
     */
    private void enterApp() {
        String defaultVersion = ExamApplication.getString("splashVersion", "");

        String appVersion = SysUtils.getAppVersionName(WelcomeActivity.this);
        if (!defaultVersion.equals(appVersion)) {
            hasSpash = false;
        } else {
            hasSpash = true;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.putExtra("from_welcome", true);
                WelcomeActivity.this.startActivity(intent);
                WelcomeActivity.this.finish();
            }
        }, 2000);
    }

    private void checkRouter() {
        Map<String, Object> params = new HashMap<>();
        // The platform and installed version name go in the query string, so the router can answer
        // per build.
        String httpurl = "https://router.service-a.example/index.php?name=" + getPlatform() + "&version="
                + SysUtils.getAppVersionName(this);

        RequestManager.addRequest(
                new CustomRequest(Request.Method.GET, httpurl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Router Response" + "欢迎界面", "======================" + "\n" + response.toString());
                        JSONObject permissionObj;
                        try {
                            int code = response.getInt("code");
                            // Only code 0 carries the data object whose url becomes
                            // MOBILE_BASE_URL. Any other code, an absent data object or a JSON
                            // error goes to onRouterFailed.
                            if (code == 0) {
                                permissionObj = response.optJSONObject("data");
                                String mobileBaseUrl = permissionObj.getString("url");
                                Log.e("Router Response" + "欢迎界面", "MOBILE_BASE_URL" + "\n" + mobileBaseUrl);
                                ExamApplication.putString("MOBILE_BASE_URL", mobileBaseUrl);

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
                }), this);

    }

    /**
     * Handles one failed router attempt. Example: with enter_app false, failures one to three
     * leave count at 1, 2 and 3, and each schedules checkRouter again after 3000 ms. The fourth
     * makes count 4, which is over 3, so the fallback URLs are stored and the app opens.
     */
    private void onRouterFailed() {
        SysUtils.showNetworkError();
        // A local read from storage, separate from the field of the same name.
        boolean hasSpash = ExamApplication.getBoolean("enter_app", false);
        count++;
        if (hasSpash) {
            enterApp();
        } else if (count > 3) {
            ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.service-b.example/");
            ExamApplication.putString("SCHOOL_BASE_URL", "http://www.service-a.example/mapi_v3/");
            ExamApplication.putString("SHOP_BASE_URL", "http://www.service-c.example/");
            ExamApplication.putString("POSITION_BASE_URL", "http://position.service-b.example/");
            enterApp();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkRouter();
                }
            }, 3000);

        }
    }

    /**
     * Loads the remaining base URLs. The spinner is shown after the request is queued and hidden
     * in the response handler.
     */
    private void checkEnter() {
        String platform = getPlatform();
        String version = SysUtils.getAppVersionName(this);
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platform", platform);
        params.put("version", version);
        mobileApiClient.sendNormalRequest("system/load", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject rawData, JSONObject safeData) throws JSONException {
                hideLoading();
                int code = rawData.getInt("code");
                // Keys absent from safeData come back from optString as empty strings and are
                // stored that way.
                if (code == 0) {
                    String schoolBaseUrl = safeData.optString("schoolBaseUrl");
                    String shopBaseUrl = safeData.optString("shopBaseUrl");
                    String zwBaseUrl = safeData.optString("zwBaseUrl");

                    ExamApplication.putString("SCHOOL_BASE_URL", schoolBaseUrl);
                    ExamApplication.putString("SHOP_BASE_URL", shopBaseUrl);
                    ExamApplication.putString("POSITION_BASE_URL", zwBaseUrl);

                    enterApp();
                } else {
                    // Any other code shows a dialog that cannot be dismissed; its button runs
                    // checkEnter again, so the user stays here until the call succeeds.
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

        showLoading(this, "请稍等");
    }

}
