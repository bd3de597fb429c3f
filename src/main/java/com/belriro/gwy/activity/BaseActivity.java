/*
 * Base for screens that need network requests, an optional login gate, a toolbar with status-bar
 * styling, and storage permission. Requests queued by executeRequest are tagged with this activity
 * and cancelled together in onDestroy. The onCreate overloads funnel their defaults into the
 * four-argument version, which may redirect to login and finish. initToolbar must run after the
 * layout is set, since it looks up the toolbar and title views; getResources pins the font scale
 * to the default on every call.
 */
package com.belriro.gwy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.commit451.nativestackblur.NativeStackBlur;
import com.jaeger.library.StatusBarUtil;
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
import com.belriro.util.SystemBarTintManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppBaseActivity implements NetworkCallback {
    public Toolbar toolbar = null;

    protected TextView toolbarTitle;

    private SystemBarTintManager tintManager = null;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag, this, that executeRequest passes, so the requests queued through it
        // are the ones cancelled.
        RequestManager.cancelAll(this);
    }

    public void executeRequest(Request<?> request) {
        RequestManager.addRequest(request, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Default chain: no login check, isXQ true, empty loginMod, ending in the four-argument
        // overload.
        onCreate(savedInstanceState, false);
    }

    protected void onCreate(Bundle savedInstanceState, boolean login) {
        onCreate(savedInstanceState, login, true);
    }
    protected void onCreate(Bundle savedInstanceState, boolean login, boolean isXQ) {
        onCreate(savedInstanceState, login, isXQ, "");
    }

    protected void onCreate(Bundle savedInstanceState, boolean login, boolean isXQ, String loginMod) {
        super.onCreate(savedInstanceState);

        setTitle(null);
        // When login is required and missing, the activity starts BindActivity if
        // SysUtils.hasSso() is true, otherwise stores a non-empty loginMod under "login_mod" and
        // opens login; either way it finishes. The return only leaves this method, so a subclass's
        // code after its super call still runs.
        if (login) {
            if (!LoginUtils.hasLogin()) {
                if (SysUtils.hasSso()) {
                    SysUtils.startAct(this, new BindActivity());
                } else {
                    if (!StringUtils.isEmpty(loginMod)) {
                        ExamApplication.putString("login_mod", loginMod);
                    }
                    LoginUtils.toLogin(this);
                }
                finish();
                return;
            }
        }
    }

    /* 设置Toolbar标题 */
    public void setToolbarTitle(String title) {
        // toolbarTitle stays null until initToolbar finds R.id.toolbar_title, so calls before
        // that, or on layouts without that view, do nothing.
        if(toolbarTitle!=null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any HUD from showLoading is dismissed whenever the activity leaves the foreground;
        // onResume does not bring it back.
        hideLoading();
    }

    public void initToolbar(AppCompatActivity activity) {
        initToolbar(activity, 3);
    }

    public void initToolbar(AppCompatActivity activity, int type, boolean isBackMenu) {
        // Must run after setContentView, because the toolbar is looked up in the inflated layout
        // and becomes the action bar that the next line configures.
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(isBackMenu);

        // Type 2 clears the toolbar background to match the transparent status bar that
        // setTintColor applies next.
        if(type==2){
            toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));  //沉浸式设置后，toolbar也会相应设置透明
        }
        setTintColor(activity, type);

        String title = null;
        // The title is this activity's manifest label; if no label resource is set or the lookup
        // fails, the exception is printed, title stays null and the title view keeps its text.
        try {
            PackageManager packageManager = this.getPackageManager();
            ActivityInfo activityInfo = packageManager.getActivityInfo(
                    this.getComponentName(), 0);
            title = this.getResources().getString(activityInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        if (title != null) {
            setToolbarTitle(title);
        }
    }

    /** 颜色设置分类：0，日间状态栏颜色; 1,夜间状态栏颜色；2，沉浸式;3;白色背景黑字；4，黑色背景白字 */
    public void setTintColor(Activity activity, int type) {
        // Types 0 and below leave the status bar untouched. For example type 4 on Android 6.0+
        // paints it black with alpha 0 and clears the light-status flag, while on older versions
        // the same call passes alpha 55 and cannot change the icon colour.
        if (type > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0及以上可设置状态栏图标深色
                StatusBarUtil.setColor(this, getResources().getColor(getColorType(type)), 0);
                setDarkStatusIcon(type == 3);
            } else {
                StatusBarUtil.setColor(this, getResources().getColor(getColorType(type)), 55);
            }
        }
    }

    protected void setDarkStatusIcon(boolean bDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ // android6.0后可以对状态栏文字颜色和图标进行修改
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                // Reads the current flags and toggles only the light-status bit, so system UI
                // flags set elsewhere survive.
                int vis = decorView.getSystemUiVisibility();
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    private boolean initTint() {
        // Returns false below KitKat, which makes setStatusBarTintColor a no-op there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (tintManager == null) {
                tintManager = new SystemBarTintManager(this);
            }

            return true;
        } else {
            return false;
        }
    }

    public void setStatusBarTintColor(int tintColor) {
        if (initTint()) {
            tintManager.setStatusBarTintColor(tintColor);
        }
    }

    public void initToolbar(AppCompatActivity activity, int colorType) {
        initToolbar(activity, colorType, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item acts, by delegating to onBackPressed; true is returned for every
        // item, so the event always counts as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    protected Response.ErrorListener errorListener() {
        // The returned listener does nothing, so request errors are dropped unless a subclass
        // overrides this.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        };
    }

    /**
     * Empty NetworkCallback implementations; subclasses override the ones whose responses they
     * handle.
     */
    @Override
    public void handleSchoolResponse(JSONObject tag, JSONObject json,
                                     String message) throws JSONException {

    }

    @Override
    public void handleMobileResponse(JSONObject tag, JSONObject json,
                                     String message) throws JSONException {

    }

    @Override
    public void handleShopResponse(JSONObject tag, JSONObject json,
                                   String message) throws JSONException {

    }

    @Override
    public void handleExamResponse(JSONObject tag, JSONObject json,
                                   String message) throws JSONException {

    }

    public void settingBackground(){
        ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        // A missing background view makes the call throw inside the try, so the failure is printed
        // instead of crashing.
        try{
            backgroundImage.setImageDrawable(createBlur(R.drawable.entrance1));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    final float radius = 8; // 0-25f
    final double scaleFactor = 16;  // 缩放因子
    public BitmapDrawable createBlur(int id){
        // Two-pass decode: the first pass with inJustDecodeBounds reads only the image size
        // without allocating pixels; the second returns a mutable ARGB_8888 bitmap downsampled by
        // inSampleSize 16, so a 1080x1920 image comes out near 67x120 and the radius-8 blur runs
        // on that small bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), id, options);
        int outH = options.outHeight;
        int outW = options.outWidth;
        options.outHeight = (int) (outH / scaleFactor);
        options.outWidth = (int) (outW / scaleFactor);
        options.inSampleSize = (int) scaleFactor;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(), id,
                options);
        Bitmap bm = NativeStackBlur.process(bitmap, 8);
        return new BitmapDrawable(getResources(),bm);
    }

    /** 获取渠道标记 */
    protected String getPlatform() {
        // Builds the tag from a fixed prefix plus the channel Walle reads from the APK, for
        // example channel "abc" gives "gktong_android_abc"; an empty or null channel gets a fixed
        // fallback suffix instead.
        String platform = "gktong_android";
        String channel = WalleChannelReader.getChannel(this.getApplicationContext());
        if(!TextUtils.isEmpty(channel)) {
            platform = platform + "_" + channel;
        }else {
            platform = platform + "_oppo";
        }

        return platform;
    }

    @Override
    protected void attachBaseContext(Context newBase){
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Calls getResources only for its side effect of resetting a non-default font scale.
        if (newConfig.fontScale != 1) {
            getResources();
        }
    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Runs on every resource lookup: when fontScale is not 1, a whole default Configuration is
        // applied, not only fontScale, so the system font size setting never enlarges these
        // screens' text.
        if (res.getConfiguration().fontScale!=1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /** 隐藏状态栏 */
    public void hideStatusBar(){
        // Both window changes must happen before setContentView, since requestWindowFeature throws
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** android 6.0以后需要动态添加读写权限 */
    public void changePermission(PermissionListener listener){
        // Requests the storage permissions listed in PermissionsSetUtils under request code 126;
        // the library reports the outcome to the given listener and calls rationaleListener when
        // it wants an explanation shown first.
        AndPermission.with(this)
                .requestCode(126)
                .permission(PermissionsSetUtils.PERMISSIONS_STORAGE)
                .rationale(rationaleListener)
                .callback(listener)
                .start();
    }

    /** 颜色对应类型，属于5中状态：0，日间状态栏颜色; 1,夜间状态栏颜色；2，沉浸式;3;白色背景黑字；4，黑色背景白字 */
    private int getColorType(int type) {
        // Type 2 maps to transparent, 3 to white, 4 to black; 0, 1 and any other value fall back
        // to dark_primary_color.
        int color = R.color.dark_primary_color;
        if (type == 2){
            color = R.color.transparent;
        } else if (type == 3){
            color = R.color.white;
        } else if (type == 4){
            color = R.color.black;
        }

        return color;
    }

    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            DialogUtils.showSubmitDialog(BaseActivity.this,
                    "温馨提示", "请您同意授权存储权限，否则功能无法正常使用！", "取消", "同意", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String isClose) {
                            // Only the "2" value passed by the dialog callback opens the system
                            // permission page; every value then cancels the rationale, so the
                            // caller's listener gets a result.
                            if ("2".equals(isClose)) {
                                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(BaseActivity.this);
                                permissionPageUtils.jumpPermissionPage();
                            }
                            rationale.cancel();
                        }
                    });
        }
    };
}
