/*
 * Wraps one private SharedPreferences file named SOURCE_USER behind a single instance that is
 * created on first use. It offers typed string, boolean and int reads and writes, plus key
 * removal. Reads fall back to fixed defaults when a key is absent, and every write is committed
 * synchronously.
 */
package com.belriro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferencesUtils {
    /**
     * Created on the first getInstance call and reused afterwards, so the Context passed to any
     * later call is ignored.
     */
    private static SharedPreferencesUtils appSharedPreferences;
    private SharedPreferences sharedPreferences;
    //初始化
    private SharedPreferencesUtils(Context context) {
        sharedPreferences = context.getSharedPreferences("SOURCE_USER", Context.MODE_PRIVATE);
    }
    //通过单例设计模式创建
    public  static SharedPreferencesUtils getInstance(Context context) {
        if (appSharedPreferences == null) {
            appSharedPreferences = new SharedPreferencesUtils(context);
        }
        return appSharedPreferences;
    }
    /**
     * 获取本地数据
     */
    public String get(String key) {
        if (sharedPreferences == null) return "";
        // A missing key and a key stored as an empty string both return an empty string, so
        // callers cannot tell them apart.
        String value = sharedPreferences.getString(key, "");
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "";
    }
    /**
     * 保存到本地
     */
    public void set(String key, String value) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, value);
            // commit writes to disk before it returns and blocks the calling thread until the
            // write finishes.
            edit.commit();
        }
    }

    /**
     * 获取Boolean
     */
    public Boolean getBoolean(String key) {
        if (sharedPreferences == null) return false;
        // A missing key returns false, so a stored false cannot be told apart from no value.
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBoolean(String key, Boolean value) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

    /**
     * 获取Int
     */
    public int getInt(String key) {
        if (sharedPreferences == null) return -1;
        // A missing key returns -1, so a stored -1 cannot be told apart from no value.
        return sharedPreferences.getInt(key, -1);
    }

    public void setInt(String key, int value) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }
    /**
     * 移除
     */
    public void remove(String ...keys) {
        // Each key gets its own editor and commit, so every removal is written to disk separately.
        for (String key : keys) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.remove(key);
            edit.commit();
        }
    }
}
