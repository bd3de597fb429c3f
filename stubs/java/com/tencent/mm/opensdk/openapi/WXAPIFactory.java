// Stand-in for the WeChat open SDK: sign-in answers locally with a code made from the app id, delivered as the
// broadcast the app's sign-in screens wait for (the part WeChat and the app's entry screen play); payment is never sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class WXAPIFactory {

    /** The broadcast the app's sign-in screens register for; its "code" extra carries the sign-in code. */
    static final String ACTION_WEIXIN_LOGIN = "com.belriro.exam.receiver.weixin_login";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context, appId);
    }

    private static class LocalWXAPI implements IWXAPI {

        private final Context context;
        private String appId;

        /** Keeps the context as given: callers may create the API before their activity is attached. */
        LocalWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        /** Sign-in requests are answered; any other request (payment) is not sent and returns false. */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            SendAuth.Req auth = (SendAuth.Req) req;
            // A fixed local user: the code is derived from the app id and the request's state.
            final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            final Intent intent = new Intent(ACTION_WEIXIN_LOGIN);
            intent.setPackage(app.getPackageName());
            intent.putExtra("code", md5Hex("weixin:" + appId + ":" + auth.scope + ":" + auth.state));
            intent.putExtra("state", auth.state);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    app.sendBroadcast(intent);
                }
            });
            return true;
        }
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
