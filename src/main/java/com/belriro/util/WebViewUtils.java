package com.belriro.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belriro.gwy.linstener.MyOnCallBackListener;

/**
 * 设置 WebView 并加载一个网址（type 0）或一段 HTML 内容（type 1）。页面进度与出错通过
 * WebViewChangedListener 报出；点到 Office/PDF 文件链接时交给 listener 下载。
 */
public class WebViewUtils {

    private final Context mContext;
    private final WebView mWebView;
    private final String mContent;
    private final int mType;
    private final MyOnCallBackListener mFileListener;
    private WebViewChangedListener mChangedListener;
    private boolean canNewWindow = false;

    public WebViewUtils(Context context, WebView webView, String url) {
        this(context, webView, url, 0, null);
    }

    public WebViewUtils(Context context, WebView webView, String content, int type, MyOnCallBackListener listener) {
        mContext = context;
        mWebView = webView;
        mContent = content;
        mType = type;
        mFileListener = listener;
    }

    public void setCanNewWindow(boolean canNewWindow) {
        this.canNewWindow = canNewWindow;
    }

    public void setChangedListener(WebViewChangedListener listener) {
        mChangedListener = listener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void load() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(canNewWindow);
        settings.setJavaScriptCanOpenWindowsAutomatically(canNewWindow);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (StringUtils.isOfficeFile(url) && mFileListener != null) {
                    mFileListener.onSubmit(url);
                    return true;
                }
                if (mChangedListener != null) {
                    mChangedListener.onOverideUrlLoading(url);
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mChangedListener != null) {
                    mChangedListener.onStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mChangedListener != null) {
                    mChangedListener.onProgressFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (mChangedListener != null && request.isForMainFrame()) {
                    mChangedListener.onError();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mChangedListener != null) {
                    mChangedListener.onProgressChanged(newProgress);
                }
            }
        });
        if (mType == 1) {
            mWebView.loadDataWithBaseURL("file:///android_asset/", mContent, "text/html", "UTF-8", null);
        } else {
            mWebView.loadUrl(mContent);
        }
    }
}
