/*
 * Keeps login state in ExamApplication's stored key-value settings, and a session counts as logged
 * in only when both uid and token are non-empty. afterLogin writes the profile from a server JSON
 * object, announces the login by broadcast and EventBus, then opens MainActivity. logout clears
 * password and token and sends the same broadcast action. Several methods cast the context to
 * Activity, so their caller must be an Activity.
 */
package com.belriro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belriro.entity.EventBusInfo;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.NewLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginUtils {
    
    public static void toLogin (Context ctx) {
        SysUtils.startAct(ctx, new NewLoginActivity());
    }
    
    /**
     * Only uid 2 leads to navigation. The context must be an Activity because it is finished after
     * the login screen starts.
     */
    public static void doLogoutAfter (Context ctx, int uid) {
        if(uid == 2) {
            toLogin(ctx);
            ((Activity)ctx).finish();
        }
    }

    public static boolean hasLogin() {
        String uid = ExamApplication.getString("uid", "");
        String token = ExamApplication.getString("token", "");
        return (uid.length() > 0 && token.length() > 0);
    }

    public static String ssoTypeStr() {
        // Maps 1, 2 and 3 to platform labels. 0, which is the default when nothing is stored, and
        // any other value give "".
        int i = ExamApplication.getInt("sso_type", 0);
        if(i == 1) {
            return "新浪";
        } else if(i == 2) {
            return "QQ";
        } else if(i == 3) {
            return "微信";
        }
        return "";
    }

    public static void afterLogin (Context ctx, JSONObject data) {
        try {
            ExamApplication.putInt("sso_type", 0);
            ExamApplication.putString("sso_uid", "");

            // getString throws when "id" is absent, and the catch then skips every step below, but
            // sso_type and sso_uid have already been reset. The other fields use optString, so any
            // missing field is stored as "".
            ExamApplication.putString("uid", data.getString("id"));
            ExamApplication.putString("username", data.optString("username", ""));
            ExamApplication.putString("nickname", data.optString("nickname", ""));
            ExamApplication.putString("mobile", data.optString("mobile", ""));
            ExamApplication.putString("email", data.optString("email", ""));
            ExamApplication.putString("avatar", data.optString("mediumAvatar", ""));
            JSONArray bindPlatforms = data.optJSONArray("bindPlatforms");
            // Stores an empty array, not nothing, when the field is missing.
            ExamApplication.putJsonArray("bindPlatforms", bindPlatforms != null ? bindPlatforms : new JSONArray());
            
            ctx.sendBroadcast(new Intent("com.belriro.exam.receiver.login"));
            ExamApplication.putString("login_mod", "");

            EventBus.getDefault().post(new EventBusInfo(5));
            ((Activity)ctx).startActivity(new Intent(ctx, MainActivity.class));
            ((Activity)ctx).finish();
        } catch (Exception e) {
            Log.e("LoginUtils", "afterLogin failed", e);
        }
    }

    public static void logout (Context ctx, final int uid) {
        ExamApplication.putString("password", "");
        ExamApplication.putString("token", "");

        // Reuses the login broadcast action. After this call hasLogin returns false because token
        // is empty, while uid and the profile fields stay stored.
        ctx.sendBroadcast(new Intent("com.belriro.exam.receiver.login"));
    }
}
