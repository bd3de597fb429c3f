// Stand-in for the Sina Weibo SDK: sign-in completes locally with an identity made from the app key (no Weibo client or server).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class SsoHandler {

    /** Lifetime given to the local token, in seconds. */
    private static final long EXPIRES_IN = 30L * 24 * 3600;

    private final Activity activity;
    private final WeiboAuth weiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.activity = activity;
        this.weiboAuth = weiboAuth;
    }

    /** Delivers the sign-in result to the listener on the main thread, as the Weibo client would. */
    public void authorize(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        String appKey = weiboAuth == null ? null : weiboAuth.getAppKey();
        // A fixed local user: numeric uid derived from the app key, token derived from uid and key.
        String digest = md5Hex("weibo:" + appKey);
        final Bundle values = new Bundle();
        values.putString("uid", new BigInteger(digest.substring(0, 12), 16).toString());
        values.putString("access_token", md5Hex("weibo-token:" + appKey + ":" + digest));
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    private static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
