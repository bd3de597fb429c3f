// Stand-in for the Geetest captcha SDK: no captcha is shown; every captcha passes and the app gets its callbacks
// (onButtonClick, then onDialogResult with values made from the api1 challenge, onSuccess once confirmed).
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GT3GeetestUtils {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private GT3ConfigBean config;
    /** The last passed captcha result, until the app confirms or rejects it. */
    private String pendingResult;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
        this.pendingResult = null;
    }

    /** Starts the flow: the app is told the captcha button was pressed and fetches its api1 data. */
    public void startCustomFlow() {
        final GT3Listener listener = listener();
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onButtonClick();
            }
        });
    }

    /** Called once the api1 data is set: the captcha passes and its result goes to onDialogResult. */
    public void getGeetest() {
        final GT3Listener listener = listener();
        if (listener == null) {
            return;
        }
        JSONObject api1 = config.getApi1Json();
        String challenge = api1 == null ? "" : api1.optString("challenge");
        String gt = api1 == null ? "" : api1.optString("gt");
        String validate = md5Hex("geetest:" + gt + ":" + challenge);
        JSONObject result = new JSONObject();
        try {
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", md5Hex("seccode:" + validate));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String text = result.toString();
        pendingResult = text;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDialogReady("0");
                listener.onDialogResult(text);
            }
        });
    }

    /** The app's server accepted the result: onSuccess is reported once for it. */
    public void showSuccessDialog() {
        answered(true);
    }

    /** The app's server rejected the result. */
    public void showFailedDialog() {
        answered(false);
    }

    private void answered(final boolean accepted) {
        final GT3Listener listener = listener();
        final String result = pendingResult;
        pendingResult = null;
        if (listener == null || result == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (accepted) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(new GT3ErrorBean("-1", "rejected by the server"));
                }
            }
        });
    }

    /** Releases the flow: pending callbacks are dropped and the listener is let go. */
    public void destory() {
        main.removeCallbacksAndMessages(null);
        config = null;
        pendingResult = null;
    }

    private GT3Listener listener() {
        return config == null ? null : config.getListener();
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
