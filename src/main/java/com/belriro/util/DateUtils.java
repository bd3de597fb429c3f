package com.belriro.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间的显示格式
 */
public class DateUtils {

    /** 秒级时间戳 -> "yyyy-MM-dd HH:mm"；已是日期文本的原样返回 */
    public static String getStrFormat(String time) {
        if (StringUtils.isEmpty(time) || !StringUtils.isNumber(time)) {
            return time == null ? "" : time;
        }
        long millis = Long.parseLong(time);
        if (time.length() <= 10) {
            millis = millis * 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
