/*
 * Static helpers that format and parse clock times, turn key-ordered coordinate maps into points
 * and Android Paths, read device and screen details, convert dp and px, and pick a server for a
 * retry. The methods share no state and read only their arguments and system services, so they can
 * be called in any order.
 */
package com.lanberio.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Path;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lanberio.bean.DrawPointBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具类
 */

public class CommonUtils {

    /**
     * long转时间
     *
     * @param time
     */
    public static String long2TimeString(long time) {
        // Milliseconds are cut to whole seconds and hours wrap at 24: 3,725,000 ms gives 01:02:05,
        // and 90,000,000 ms (25 hours) gives 01:00:00. Negative input gives 00:00:00.
        if (time < 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", 0, 0, 0);
        }
        time = time / 1000;
        long second = time % 60;
        long minute = (time / 60) % 60;
        long hour = ((time / 60) / 60) % 24;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 时间转long
     *
     * @param time
     */
    public static long stringTime2long(String time) {
        // Throws RuntimeException unless the whole string is two-digit hours 00-99 with minutes
        // and seconds 00-59; "01:02:05" gives 3,725,000. The sum uses int arithmetic, and even
        // 99:59:59 fits.
        if (!valiDateTimeWithLongFormat(time)) {
            throw new RuntimeException("你传入的课程时间格式不对");
        }
        String[] string = time.split(":");
        int hour = Integer.parseInt(string[0]);
        int minute = Integer.parseInt(string[1]);
        int second = Integer.parseInt(string[2]);
        return hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
    }

    private static  boolean valiDateTimeWithLongFormat(String dateString) {
        Pattern pattern = Pattern
                .compile("[0-9][0-9]:[0-5][0-9]:[0-5][0-9]");
        Matcher match = pattern.matcher(dateString);
        if (match.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * long转日期
     *
     * @param time
     */
    public static String long2DateString(long time) {
        // The value is read as epoch milliseconds and shown as clock time in the device's default
        // time zone, unlike long2TimeString, which treats it as a duration.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * 一天中的某个时间点
     *
     * @return
     */
    public static String getCurrentDayTime() {
        Date date = new Date();
        // Returns the date as year-month-day, not a time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static ArrayList<DrawPointBean> getDrawPoints(HashMap<String, String> hashMap) {
        if (hashMap == null) {
            return null;
        }
        ArrayList<DrawPointBean> drawPoints = new ArrayList<>();
        ArrayList<String> mKeys = new ArrayList<>();
        mKeys.addAll(hashMap.keySet());
        // Keys are numeric strings, and each pair of neighbours in sorted order forms one point:
        // keys 0 to 3 with values 10, 20, 30, 40 give (10, 20) and (30, 40). An odd key count
        // gives an empty list, and null gives null.
        if (mKeys.size() % 2 != 0) {
            return drawPoints;
        }
        // The numeric sort keeps "10" after "9"; a key that is not an integer makes parseInt throw
        // NumberFormatException.
        Collections.sort(mKeys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });
        final int size = mKeys.size();
        for (int i = 0; i < size; i += 2) {
            float x = Float.valueOf(hashMap.get(mKeys.get(i)));
            float y = Float.valueOf(hashMap.get(mKeys.get(i + 1)));
            drawPoints.add(new DrawPointBean(x, y));
        }
        return drawPoints;
    }

    public static boolean getOrientation(Context c) {
        return c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static Path getPath(Path path, List<DrawPointBean> points, float width, float height) {
        // Points use a 640×480 space scaled to width and height: (320, 240) on a 1280×960 view
        // lands at (640, 480). The first point starts the stroke with moveTo and then also gets a
        // lineTo to itself. Segments are appended to the given path, and that same path is
        // returned.
        if (points == null || points.size() <= 0) {
            return path;
        }
        int size = points.size();
        for (int i = 0; i < size; i++) {
            DrawPointBean point = points.get(i);
            if (i == 0) {
                path.moveTo(point.drawX * width / 640f, point.drawY * height / 480f);
            }
            path.lineTo(point.drawX * width / 640f, point.drawY * height / 480f);
        }
        return path;
    }

    /**
     * 获取设备信息
     *
     * @return
     */
    public static String getDevInfo() {
        long time = System.currentTimeMillis();
        String model = Build.MODEL; // 手机型号
        String release = Build.VERSION.RELEASE; // 系统版本
        String brand = Build.BRAND; //手机品牌
        JSONObject json = new JSONObject();
        // The result looks like
        // {"ua":"sys=<brand>_<model>_<release>,sdkversion=2.5.3","mic":"specker"}.
        String ua = "sys=" + brand + "_" + model + "_" + release + ",sdkversion=2.5.3";
        try {
            json.put("ua", ua);
            json.put("mic", "specker");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Mobile screen width (px)
     *
     * @return
     */
    public static int getScreenWidth(Context context) {
        // A null context gives 0 instead of throwing.
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        return dm.widthPixels;   // 屏幕宽（像素）
    }

    /**
     * Mobile screen height (px)
     *
     * @return
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        return dm.heightPixels;   // 屏幕高（像素）
    }

    public static int dp2px(Context context, float dpValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to nearest for positive input: 3 dp at density 1.5 is
        // 4.5 + 0.5 = 5 px. Unlike the screen-size methods, these need a non-null context.
        return (int) (dpValue * dm.density + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (pxValue / dm.density + 0.5f);
    }

    /**
     * 负载均衡
     * 1.retryCount 当前重试次数
     * 2.重试方案(服务器)，如：adress1,adress2,adresss3;adress1
     *
     * @return
     */
    public static String switchServer(String url, List<String> ips, int retryCount) {
        // A non-empty list gives ips[retryCount % size] plus "/": with [a, b, c], retry 1 and
        // retry 4 both pick "b/". A single entry is always used, and null or empty gives url plus
        // "/". retryCount must not be negative.
        if (ips != null && ips.size() > 0) {
            if (ips.size() == 1) {
                return ips.get(0) + "/";
            }
            int next = retryCount >= ips.size() ? retryCount % ips.size() : retryCount;
            return ips.get(next) + "/";
        } else {
            return url + "/";
        }
    }

    /**
     * 检查是否支持OpenGL ES 2.0
     */
    public static boolean detectOpenGLES20(Context context) {
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 stands for 2.0,
        // and any later version also passes.
        return info.reqGlEsVersion >= 0x20000;
    }



}
