package com.lanberio.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志收集用到的设备与应用信息
 */
public class LogCollectorUtility {

    /** 设备号：ANDROID_ID，取不到时用机型 */
    public static String getMid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.length() == 0 ? android.os.Build.MODEL : id;
    }

    public static boolean isSDcardExsit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 是否有联网与写存储的权限 */
    public static boolean hasPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        return pm.checkPermission("android.permission.INTERNET", pkg) == PackageManager.PERMISSION_GRANTED
                && pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", pkg) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVerCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getErrorInfo(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        pw.close();
        return writer.toString();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
