/*
 * Reacts to a tapped push notification by reading its content as JSON and choosing a screen. A
 * "course" message with a non-empty targetId opens the school detail screen with that id as an int
 * extra. Every other case, including empty content and any parse failure, opens the welcome
 * screen. The other push callbacks have empty bodies, and getSimpleDate formats the current time.
 */
package com.belriro.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.belriro.gwy.SchoolDetailActivity;
import com.belriro.gwy.activity.WelcomeActivity;
import com.belriro.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 小米推送
 */
public class ExamMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v("belriro","onNotificationMessageClicked is called. " + message.toString());
        // Null or empty content skips parsing and goes straight to the welcome screen in the last
        // branch.
        String content = message.getContent();
        if(content!=null && content.length() > 0){
            try {
                JSONObject object = new JSONObject(content);
                // getString throws JSONException when "type" is missing, which lands in the catch
                // below, so a malformed payload still opens the welcome screen.
                String type = object.getString("type");
                if(type.equals("course")){//校区品牌
                    String schoolId = object.getString("targetId");
                    if (!StringUtils.isEmpty(schoolId)) {
                        Intent intent = new Intent(context, SchoolDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // Integer.valueOf throws NumberFormatException for a non-numeric id such
                        // as "abc", which is also caught below, so only numeric ids such as "12"
                        // reach the detail screen.
                        bundle.putInt("course_id", Integer.valueOf(schoolId));
                        intent.putExtras(bundle);
                        // The flag is needed because the receiver's context is not an activity, so
                        // the new activity must start in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        Log.v("belriro","course id: "+ schoolId);
                    }else {
                        Log.v("belriro","enter WelcomeActivity");
                        Intent intent = new Intent(context,WelcomeActivity.class);
                        context.startActivity(intent);
                    }
                }else {
                    Log.v("belriro","enter WelcomeActivity");
                    Intent intent = new Intent(context,WelcomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.v("belriro","enter WelcomeActivity");
                Intent intent = new Intent(context,WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }else {
            Log.v("belriro","enter WelcomeActivity");
            Intent intent = new Intent(context,WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // "HH" is the 24-hour clock, so 14:05 prints as "14:05".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(new Date());
    }
}
