package com.belriro.util;

import java.util.Locale;

/**
 * 秒数与 "mm:ss" / "HH:mm:ss" 之间的换算
 */
public class TimeZoneUtil {

    /** 125 -> "02:05"，3725 -> "01:02:05" */
    public static String secondToTime(int second) {
        int h = second / 3600;
        int m = second % 3600 / 60;
        int s = second % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /** 始终带小时："00:02:05" */
    public static String Second2Time(int second) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /** "HH:mm:ss" 或 "mm:ss" -> 毫秒 */
    public static int Time2Millisecond(String time) {
        return (int) (StringUtils.convertStrTimeToUseLong(time) * 1000);
    }
}
