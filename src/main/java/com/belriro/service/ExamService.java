/*
 * Keeps the signed-in user's profile in step with the server by calling "user/token" every 30
 * minutes while the service lives. onStartCommand restarts a single self-rescheduling runnable on
 * a handler, and onDestroy removes it. When a response has an empty token the user is logged out.
 * Otherwise the user fields are copied into ConfigManager, an EventBus event is posted if the exam
 * type changed, the invite fields are stored in shared preferences, and the exam type screen opens
 * when the learning area id is "0". On Android O and later the service runs in the foreground with
 * a notification on its own channel.
 */
package com.belriro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.ExamTypeActivity;
import com.belriro.gwy.R;
import com.belriro.util.SharedPreferencesUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.LoginUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamService extends Service {
    public static final String BROADCAST_ACTION = "com.belriro.exam.receiver.update";
    private Handler mHandler;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms between requests.
     */
    public static final long NOTIFY_INTERVAL = 30 * 60 * 1000; // 30 minutes

    Intent intent;
    private NotificationManager notificationManager;
    /**
     * Used both as the channel id when the channel is created and on the notification builder, so
     * the two match and the foreground notification has a valid channel on O and later.
     */
    private String notificationId = "channelId";
    private String notificationName = "channelName";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        intent = new Intent(BROADCAST_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            Notification notification = getNotification();
            // Calling startForeground in onCreate, before any command is handled, promotes the
            // service as soon as it exists; on O and later, a service started with
            // startForegroundService must do this promptly.
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mHandler == null){
            // Created lazily on the thread that runs onStartCommand, which is the main thread, so
            // the runnable runs on the main looper.
            mHandler = new Handler();
        }
            // Removing first keeps a single loop alive: two start commands in a row still give one
            // request 100 ms later, not two parallel 30-minute cycles.
            mHandler.removeCallbacks(sendUpdatesToUI);
            mHandler.postDelayed(sendUpdatesToUI, 100L);

        return super.onStartCommand(intent, flags, startId);
    }

    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            sendRequest();
            // Each run queues the next one, so requests repeat every NOTIFY_INTERVAL until
            // onDestroy removes the callback.
            mHandler.postDelayed(sendUpdatesToUI, NOTIFY_INTERVAL);
        }
    };

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (mHandler!=null){
            mHandler.removeCallbacks(sendUpdatesToUI);
        }
        super.onDestroy();
    }

    private void sendRequest() {
        MobileApiClient client = new MobileApiClient(getApplicationContext());
        HashMap<String, Object> params = new HashMap<String, Object>();
        String api ="user/token";
        client.sendNormalRequest(api, params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") == 0) {
                    if(data.getString("token").isEmpty()) {
                        LoginUtils.logout(getApplicationContext(),0);
                    }
                    else {

                        JSONObject jsonUser = data.optJSONObject("user");

                        if (jsonUser != null) {
                            ConfigManager.instance().setSetName(jsonUser.optString("setName"));
                            ConfigManager.instance().setNickName(jsonUser.optString("nickname"));
                            ConfigManager.instance().setUserId(jsonUser.optString("id"));
                            ConfigManager.instance().setLearnAreaId(jsonUser.optString("areaId"));
                            ConfigManager.instance().setLearnAreaName(jsonUser.optString("areaName"));
                            ConfigManager.instance().setShopUrl(jsonUser.optString("shopUrl"));
                            // optString returns "" when "menu" is missing, so if the stored type
                            // is "1", a response without the key counts as a change, posts the
                            // event and stores "".
                            String oldType = ConfigManager.instance().getExamType();
                            String newType = jsonUser.optString("menu");
                            if(!oldType.equals(newType)){
                                // The event is posted before setExamType runs, so a subscriber
                                // that reads ConfigManager during delivery may still see the old
                                // type.
                                EventBusInfo info = new EventBusInfo(4,newType);
                                EventBus.getDefault().post(info);
                            }
                            ConfigManager.instance().setExamType(newType);
                        }

                        if (jsonUser != null) {
                            // afterLogin receives the same user object after the single fields are
                            // written; the mobile number is then saved as the login user name.
                            LoginUtils.afterLogin(getApplicationContext(), jsonUser);
                            ExamApplication.putString("login_username", jsonUser.optString("mobile"));

                        }

                        // getJSONObject throws when "invite" is absent, and getString throws for
                        // any missing key, so the catch ends the block early: with no "url",
                        // resume and title are saved but url and icon are not.
                        try {
                            //简历
                            JSONObject jsonObject = data.getJSONObject("invite");
                            if (jsonObject != null) {
                                String resume = jsonObject.getString("resume");
                                // Empty values are skipped, so a value saved earlier survives a
                                // blank field in the response.
                                if (!TextUtils.isEmpty(resume)) {
                                    SharedPreferencesUtils.getInstance(getBaseContext()).set("resume" , resume);
                                }
                                String resume_title = jsonObject.getString("title");
                                if (!TextUtils.isEmpty(resume_title)) {
                                    SharedPreferencesUtils.getInstance(getBaseContext()).set("resume_title" , resume_title);
                                }
                                String resume_url = jsonObject.getString("url");
                                if (!TextUtils.isEmpty(resume_url)) {
                                    SharedPreferencesUtils.getInstance(getBaseContext()).set("resume_url" , resume_url);
                                }
                                String resume_icon = jsonObject.getString("icon");
                                if (!TextUtils.isEmpty(resume_icon)) {
                                    SharedPreferencesUtils.getInstance(getBaseContext()).set("resume_icon" , resume_icon);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Checked after the sync, so it uses the area id just written or, when the
                        // response had no user object, the one stored before. The new-task flag is
                        // required to start an activity from a service.
                        if ("0".equals(ConfigManager.instance().getLearnAreaId()) ){
                            Intent intent = new Intent(getApplicationContext(), ExamTypeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("公考通服务")
                .setContentText("我正在运行");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel ids exist only from O onward, and there the notification must name the
            // channel created in onCreate to be shown.
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }

}
