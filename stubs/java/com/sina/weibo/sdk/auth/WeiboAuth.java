// Stand-in for the Sina Weibo SDK: holds the app key, redirect url and scope the app signs in with.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    private final Context context;
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }
}
