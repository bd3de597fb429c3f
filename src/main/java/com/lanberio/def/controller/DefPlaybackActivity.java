/*
 * Shows a playback page in a WebView, loaded either from a URL passed directly in the intent or
 * from a room-entry URL built and signed from intent extras. Playback server URLs from the global
 * configuration are collected before the first load, so a main-frame load error can switch to
 * another server, once per configured URL at most. Lifecycle callbacks pause, resume and destroy
 * the WebView and toggle keep-screen-on. Back in landscape returns to portrait instead of closing.
 */
package com.lanberio.def.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.valsafen.dbysdk.R;
import com.lanberio.configure.URLBean;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.Constants;
import com.lanberio.util.EncryptUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DefPlaybackActivity extends FragmentActivity {
    private static final String OPENURL = "open_url";
    private WebView mWebView ;
    String url;
    /**
     * Fixed when the activity is created; the same value goes into both the signed string and the
     * query.
     */
    String timestamp = String.valueOf(System.currentTimeMillis());
    String sign;
    String nickname;
    String partner;
    String roomId;
    String uid;
    String baseUrl = "http://api.vendor.example/api/v3/room/enter?";
    /**
     * Sent as the role in every built URL.
     */
    String userRole = "2";
    String appKey;
    private Button plback;
    private TextView tvclassTitle;
    private String title;
    private List<String> urllist = new ArrayList<>();
    /**
     * Counts server switches; failover stops once it equals urllist size, and an empty list means
     * no retry.
     */
    private int reLoadCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        if (intent != null) {
            // A direct URL takes precedence; the extras are then ignored and title stays null.
            String open_url = intent.getStringExtra(OPENURL);
            if (open_url != null) {
                url = open_url;
            } else {
                // Missing extras become empty strings so the signed string never contains "null".
                appKey = intent.getStringExtra("appKey")!=null?intent.getStringExtra("appKey"):"";
                nickname = intent.getStringExtra("nickname")!=null?intent.getStringExtra("nickname"):"";
                partner = intent.getStringExtra("partner")!=null?intent.getStringExtra("partner"):"";
                roomId = intent.getStringExtra("roomId")!=null?intent.getStringExtra("roomId"):"";
                uid = intent.getStringExtra("uid")!=null?intent.getStringExtra("uid"):"";
                title = intent.getStringExtra("title")!=null?intent.getStringExtra("title"):"在线回放";
                generateUrl();
            }
        } else {
            url = "http://www.vendor.example";
        }
        // Must run before init starts loading, so the server list is ready for the first load
        // error.
        initUpLoadList();
        init();
    }

    private void initUpLoadList() {
        // Any missing level leaves urllist empty, which turns off failover.
        if (Constants.GlobalConfigure == null) {
            return;
        }
        if (Constants.GlobalConfigure.comon == null) {
            return;
        }
        ArrayList<URLBean> plays = Constants.GlobalConfigure.comon.PLAYBACK_URL;
        if (plays == null) {
            return;
        }
        for (URLBean urlBean : plays) {
            urllist.add(urlBean.url);
        }
    }


    /**
     * For nickname a, partner p, roomId r, timestamp t, uid u, the string is
     * "nickname=a&partner=p&roomId=r&timestamp=t&uid=u&userRole=2"; sign is the MD5 of that string
     * plus appKey, and url is baseUrl plus the same string plus "&sign=" and the hash. Values are
     * appended without URL encoding.
     */
    public void generateUrl() {
        StringBuilder parm = new StringBuilder();
        parm.append("nickname=")
                .append(nickname)
                .append("&")
                .append("partner=")
                .append(partner)
                .append("&")
                .append("roomId=")
                .append(roomId)
                .append("&")
                .append("timestamp=")
                .append(timestamp)
                .append("&")
                .append("uid=")
                .append(uid)
                .append("&")
                .append("userRole=")
                .append(userRole);
        sign = EncryptUtils.MD5(parm.toString() + appKey);
        url = baseUrl + parm.append("&").append("sign=").append(sign).toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        mWebView = (WebView) findViewById(R.id.webview);

        plback = (Button) findViewById(R.id.portrait_back);
        plback.setClickable(true);
        tvclassTitle = (TextView) findViewById(R.id.tv_class_title);
        tvclassTitle.setText(title);

        WebSettings settings = mWebView.getSettings();
        //设置默认编码
        settings.setDefaultTextEncodingName("utf-8");
        //开启 JavaScript 脚本
        settings.setJavaScriptEnabled(true);
        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //视图自适应屏幕
        settings.setUseWideViewPort(true);
        // 开启应用缓存
        settings.setAppCacheEnabled(true);
        // 根据WebView本身的属性初始化WebView的布局
        settings.setLoadWithOverviewMode(true);
        //MEDIA 重点是设置MEDIA下允许媒体资源自动播放（前提是需要真实设备）
        if(android.os.Build.VERSION.SDK_INT > 16){
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        //解决以HTTPS协议打开，但是里面包含HTTP协议资源导致的WebView出现空白的情况。
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Remote debugging of page contents only on API 19+ and only in debuggable builds.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


        //设置webview进度条,自带了
        mWebView.setWebChromeClient(new WebChromeClient() {


        });

        //解决当你点击网页上的超链接时，默认情况下会由android自带的浏览器打开。解决办法就是使用WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps followed links inside this WebView instead of an external browser.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //Cookie
                CookieManager cookieManager = CookieManager.getInstance();
                // Third-party cookies are accepted only where the API exists (21+).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.setAcceptThirdPartyCookies(mWebView, true);
                }
                cookieManager.getCookie(url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //Https证书无效时不继续加载
                handler.cancel();
            }


            // This overload is called only on API 23+.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors switch servers. With two servers, the first error passes
                // index 0 and the second index 1, and a third error no longer reloads.
                if (request.isForMainFrame() && reLoadCount < urllist.size()) {
                    url = CommonUtils.switchServer(url,urllist,reLoadCount++);
                    view.loadUrl(url);
                }
            }
        });

        plback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Avoids calling finish twice when the activity is already closing.
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        // Re-added because onPause clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //只针对webview设置后台声音的播放
        try {
            // Reflection errors are only printed; the direct onResume call below still runs.
            Method method = mWebView.getClass().getMethod("onResume");
            method.invoke(mWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        //clear the flag FLAG_KEEP_SCREEN_ON
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //只针对webview设置后台声音的暂停
        try {
            // The direct onPause call sits inside the try, so it is skipped if the reflective call
            // throws.
            Method method = mWebView.getClass().getMethod("onPause");
            method.invoke(mWebView, (Object[]) null);
            mWebView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // true also removes disk cache files; the view is destroyed before the activity so its
        // resources are released first.
        mWebView.clearCache(true);
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // Landscape requests portrait and consumes the key; portrait calls finish and still
            // passes the key on; other orientations only pass it on.
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the URL extra is set, so generateUrl is skipped and the title text stays null.
     */
    public static void startDefPlayBackActivity(Activity activity, String url) {
        Intent intent = new Intent();
        intent.putExtra(OPENURL, url);
        intent.setClass(activity, DefPlaybackActivity.class);
        activity.startActivity(intent);
    }
}
