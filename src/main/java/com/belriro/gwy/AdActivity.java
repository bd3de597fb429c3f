package com.belriro.gwy;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belriro.gwy.activity.BaseActivity;

/**
 * 网页：协议、隐私政策、帮助等（extras: title, url）
 */
public class AdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initToolbar(this);
        Bundle extras = getIntent().getExtras();
        String title = extras == null ? null : extras.getString("title");
        String url = extras == null ? null : extras.getString("url");
        if (title != null) {
            setToolbarTitle(title);
        }
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
