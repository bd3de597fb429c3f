package com.belriro.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串与时间格式工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    public static boolean isNumber(String str) {
        return !TextUtils.isEmpty(str) && str.matches("-?\\d+");
    }

    /** 毫秒 -> "mm:ss"，满一小时 -> "HH:mm:ss" */
    public static String long2DateString(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /** "HH:mm:ss" 或 "mm:ss" -> 秒 */
    public static long convertStrTimeToUseLong(String time) {
        if (isEmpty(time)) {
            return 0;
        }
        long seconds = 0;
        for (String part : time.trim().split(":")) {
            try {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return seconds;
    }

    /** Chronometer 的基准时间：让计时器从所给的已用时间继续走 */
    public static long convertStrTimeToLong(String time) {
        return SystemClock.elapsedRealtime() - convertStrTimeToUseLong(time) * 1000;
    }

    /** 毫秒倒计时 -> "d天HH:mm:ss"（不足一天省去天数） */
    public static String getCountDown(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long d = seconds / 86400;
        String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return d > 0 ? d + "天" + hms : hms;
    }

    /** 毫秒倒计时 -> "mm分ss秒" */
    public static String getCountDownText(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.getDefault(), "%02d分%02d秒", seconds / 60, seconds % 60);
    }

    public static String getDataTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    public static boolean isOfficeFile(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        int q = lower.indexOf('?');
        if (q >= 0) {
            lower = lower.substring(0, q);
        }
        String[] types = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt"};
        for (String type : types) {
            if (lower.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    /** 13812345678 -> 138****5678 */
    public static String beautyMobile(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** 1 -> 一, 12 -> 十二, 25 -> 二十五（0 至 99） */
    public static String int2chineseNum(int num) {
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        if (num < 10) {
            return digits[Math.max(0, num)];
        }
        if (num < 100) {
            int tens = num / 10;
            int ones = num % 10;
            return (tens == 1 ? "" : digits[tens]) + "十" + (ones == 0 ? "" : digits[ones]);
        }
        return String.valueOf(num);
    }

    /** 设备标识，发送验证码时上报 */
    @SuppressLint("HardwareIds")
    public static String getPhoneIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** assets 下文件的文本内容，文件不存在时为空串 */
    public static String getFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
