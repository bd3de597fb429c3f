package com.belriro.gwy.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.util.WebViewChangedListener;
import com.belriro.util.WebViewUtils;

/**
 * 网页页面：打开 "extra_url"（或 "url"）所给的地址，标题取 "title"，没有时取网页标题。
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "extra_url";

    private WebView webView;

    public static void openWeb(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 同 openWeb(context, url)，标题用 title。 */
    public static void openWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("title", title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initToolbar(this);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        final String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle(title);
        }
        webView = (WebView) findViewById(R.id.webview);
        WebViewUtils webViewUtils = new WebViewUtils(this, webView, url);
        webViewUtils.setCanNewWindow(false);
        webViewUtils.setChangedListener(new WebViewChangedListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgressChanged(int newProgress) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onProgressFinished(String url) {
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(webView.getTitle())) {
                    setToolbarTitle(webView.getTitle());
                }
            }

            @Override
            public void onOverideUrlLoading(String url) {
            }

            @Override
            public void setCommentNum(String num) {
            }
        });
        webViewUtils.load();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
