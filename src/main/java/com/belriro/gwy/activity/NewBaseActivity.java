/*
 * A shared base activity. On create it styles the system bars and can send users who are not
 * logged in to a login or bind screen, then close. Network requests started through executeRequest
 * are cancelled in onDestroy. It also reuses one loading dialog, blurs a bundled image for
 * backgrounds, keeps the font scale at its default, reports the install channel and asks for
 * storage permission. Subclasses override the empty response and error hooks they need.
 */
package com.belriro.gwy.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.forward.androids.utils.LogUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.commit451.nativestackblur.NativeStackBlur;
import com.gyf.barlibrary.ImmersionBar;
import com.meituan.android.walle.WalleChannelReader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belriro.common.NetworkCallback;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.BindActivity;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.DialogUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.PermissionPageUtils;
import com.belriro.util.PermissionsSetUtils;
import com.belriro.util.RequestManager;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBaseActivity extends AppBaseActivity implements NetworkCallback {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    //模糊半径
    final float radius = 8;
    /**
     * Used only to work out target bounds. The real shrink comes from inSampleSize in createBlur:
     * a 1080x1920 image decodes at about 68x120.
     */
    final double scaleFactor = 16;
    /**
     * Created on first show and reused after that. hideProgressDialog sets it back to null, so the
     * next show builds a new one.
     */
    private Dialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overloads fill in defaults: no login needed, isCustomerView true, empty login mode.
        onCreate(savedInstanceState, false);
    }

    protected void onCreate(Bundle savedInstanceState, boolean isNeedLogin) {
        onCreate(savedInstanceState, isNeedLogin, true);
    }

    protected void onCreate(Bundle savedInstanceState, boolean isNeedLogin, boolean isCustomerView) {
        onCreate(savedInstanceState, isNeedLogin, isCustomerView, "");
    }

    /**
     * finish() only schedules closing. Subclass code after this call still runs, so subclasses
     * should check isFinishing() before doing more work.
     */
    protected void onCreate(Bundle savedInstanceState, boolean isNeedLogin, boolean isCustomerView, String loginMode) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        if (isNeedLogin && !LoginUtils.hasLogin()) {
            if (SysUtils.hasSso()) {
                SysUtils.startAct(this, new BindActivity());
            } else {
                // An empty mode leaves any earlier "login_mod" value as it was.
                if (!StringUtils.isEmpty(loginMode)) {
                    ExamApplication.putString("login_mod", loginMode);
                }
                LoginUtils.toLogin(this);
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any loading indicator is cleared whenever the activity leaves the foreground.
        hideLoading();
    }

    @Override
    public void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
        // Pairs with executeRequest, which passes this activity to RequestManager.addRequest.
        RequestManager.cancelAll(this);
        ImmersionBar.with(this).destroy();
    }

    public void executeRequest(Request<?> request) {
        RequestManager.addRequest(request, this);
    }


    /**
     * Empty defaults for the NetworkCallback hooks; subclasses override only the ones they use.
     */
    @Override
    public void handleExamResponse(JSONObject response, final JSONObject json, String url) throws JSONException {
    }

    @Override
    public void handleShopResponse(JSONObject response, final JSONObject json, String url) throws JSONException {
    }

    @Override
    public void handleSchoolResponse(JSONObject response, final JSONObject json, String url) throws JSONException {
    }

    @Override
    public void handleMobileResponse(JSONObject response, JSONObject json, String url) throws JSONException {

    }

    protected Response.ErrorListener errorListener() {
        // Errors are ignored unless a subclass overrides this listener.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so menu items are consumed here even though only home acts.
        return true;
    }

    //加载背景图片
    public void settingBackground() {
        ImageView backgroundImage = findViewById(R.id.backgroundImage);
        try {
            // If the layout has no backgroundImage view, the call throws. The catch only prints
            // the trace and leaves no background.
            backgroundImage.setImageDrawable(createBlur(R.drawable.entrance1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //缩小采样后对资源图片做模糊处理
    public BitmapDrawable createBlur(int resourceID) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image size and returns no bitmap.
        opts.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), resourceID, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        opts.outHeight = (int) (height / scaleFactor);
        opts.outWidth = (int) (width / scaleFactor);
        // Fixed at 16, so the decoder keeps roughly one pixel in sixteen on each side, whatever
        // scaleFactor gives.
        opts.inSampleSize = 16;
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // A mutable ARGB_8888 bitmap gives the blur a full-colour buffer to work on.
        opts.inMutable = true;
        bmp = BitmapFactory.decodeResource(this.getResources(), resourceID, opts);

        // radius 8 becomes the integer blur radius. A small bitmap blurred this much looks heavily
        // smoothed when stretched to fill the view.
        Bitmap blurredBitmap = NativeStackBlur.process(bmp, (int) radius);
        return new BitmapDrawable(getResources(), blurredBitmap);
    }

    /**
     * 获取应用市场来源
     *
     * @return String
     */
    protected String getPlatform() {
        String markets = WalleChannelReader.getChannel(getApplicationContext());
        // A channel "abc" gives "gktong_android_abc"; a null or empty channel gives
        // "gktong_android".
        if (!TextUtils.isEmpty(markets)) {
            markets = "gktong_android_" + markets;
        } else {
            markets = "gktong_android";
        }
        return markets;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors apply to every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1) {//非默认值
            // The call is made only for its side effect of resetting the configuration inside
            // getResources.
            getResources();
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any font scale other than 1 is replaced on every call. setToDefaults resets every
        // Configuration field, not only fontScale, so text ignores the system font-size setting.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    public void showProgressDialog() {
        // Showing a dialog on a finishing activity is skipped.
        if (isFinishing()) {
            return;
        }
        LogUtil.e("TAG", "showProgressDialog");
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        }
        mProgressDialog.show();

    }

    /**
     * The title is used only when the dialog is first created. While the instance exists, later
     * titles are ignored.
     */
    public void showProgressDialog(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "加载中...";
        }
        if (isFinishing()) {
            return;
        }
        LogUtil.e("TAG", "showProgressDialog");
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.createLoadingDialog(this, title);
        }
        mProgressDialog.show();

    }

    public void hideProgressDialog() {
        // While finishing, the dialog is neither dismissed nor cleared.
        if (isFinishing()) {
            return;
        }
        LogUtil.e("TAG", "hideProgressDialog");
        if (mProgressDialog != null) {
            // Nulling the field after dismiss means the next show creates a fresh dialog, with its
            // own title.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 是否为特殊
     *
     * @return boolean
     */
    protected boolean isStrangePhone() {
        // && binds tighter than ||, so "V4" and "m1metal" match only together with their
        // manufacturer strings. The other device names match on Build.DEVICE alone.
        return // 魅族手机
                "mx5".equalsIgnoreCase(android.os.Build.DEVICE) ||
                        "Redmi Note2".equalsIgnoreCase(android.os.Build.DEVICE) || // 红米
                        // note2
                        "Z00A_1".equalsIgnoreCase(android.os.Build.DEVICE) ||
                        "hwH60-L02".equalsIgnoreCase(android.os.Build.DEVICE) || // 华为H60-L02
                        "hermes".equalsIgnoreCase(android.os.Build.DEVICE) ||
                        "V4".equalsIgnoreCase(android.os.Build.DEVICE)
                                && "Meitu"
                                .equalsIgnoreCase(android.os.Build.MANUFACTURER)
                        || "m1metal".equalsIgnoreCase(android.os.Build.DEVICE)
                        && "Meizu"
                        .equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /**
     * 动态申请权限
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // Only the message "2" opens the system permission page. Every answer then cancels
            // the rationale, so the caller's listener gets a result.
            DialogUtils.showSubmitDialog(NewBaseActivity.this, "温馨提示", "请您同意授权存储权限，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                @Override
                public void onSubmit(String message) {
                    if ("2".equals(message)) {
                        //跳转到系统权限设置页
                        new PermissionPageUtils(NewBaseActivity.this).jumpPermissionPage();
                    }
                    rationale.cancel();
                }
            });
        }
    };

    /**
     * 申请存储空间权限
     *
     * @param callback 回调
     */

    public void changePermission(PermissionListener callback) {
        // Request code 126 and the storage permission set go to AndPermission. The caller's
        // listener receives the grant or denial, and rationaleListener runs when a rationale is
        // needed.
        AndPermission.with(NewBaseActivity.this)
                .requestCode(126)
                .permission(PermissionsSetUtils.PERMISSIONS_STORAGE)
                .rationale(rationaleListener)
                .callback(callback)
                .start();
    }

}
