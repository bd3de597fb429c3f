package com.belriro.util;

/**
 * WebView加载状态监听
 *
 */
public interface WebViewChangedListener {

    /**
     * 开始加载内容
     */
    void onStarted();

    /**
     * 加载中
     *
     * @param newProgress
     */
    void onProgressChanged(int newProgress);

    /**
     * 加载出现错误
     */
    void onError();

    /**
     * 加载完成
     *
     * @param url
     */
    void onProgressFinished(String url);

    /**
     * 拦截URl加载自定义样式
     *
     * @param url
     */
    void onOverideUrlLoading(String url);

    void setCommentNum(String num);
}
