/*
 * The app's Application. It keeps the settings the screens share (base URLs, token, user ids,
 * flags) in one SharedPreferences file, reached through the static getters and setters, and sets
 * up the image loader that the base screens use. The SDKs are set up later, by WelcomeActivity,
 * once the user has accepted the agreement.
 */
package com.belriro.gwy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.belriro.entity.ChangeTextBean;
import com.belriro.global.Global;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class ExamApplication extends Application {

    private static final String CONFIG_NAME = "exam_config";

    private static ExamApplication app;

    /** Set by the update check when the server offers a newer version. */
    public static boolean hasNewVersion = false;
    public static String newVersionName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Global.screenWidth = getResources().getDisplayMetrics().widthPixels;
        Global.magicWidth = Global.screenWidth;
        EventBus.getDefault().register(this);
    }

    public static ExamApplication getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    public static SharedPreferences getConfig() {
        return app.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getConfig().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getConfig().edit().putString(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return getConfig().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getConfig().edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getConfig().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getConfig().edit().putBoolean(key, value).commit();
    }

    /** A stored array that no longer parses gives the default. */
    public static JSONArray getJsonArray(String key, JSONArray defValue) {
        String json = getString(key, null);
        if (json == null) {
            return defValue;
        }
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static void putJsonArray(String key, JSONArray value) {
        putString(key, value == null ? null : value.toString());
    }

    /** Question text size: 1 small, 2 middle (default), 3 large. */
    public int getExamTextSize() {
        return getInt("examTextSize", 2);
    }

    /** 做题页菜单里选的字号（ChangeTextBean 事件）保存下来，之后的题目页按它显示 */
    @Subscribe
    public void onExamTextSize(ChangeTextBean changeTextBean) {
        putInt("examTextSize", changeTextBean.getType());
    }
}
