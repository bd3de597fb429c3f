package com.belriro.gwy.player.util;

import java.util.Locale;

/**
 * Play times as text: mm:ss, or hh:mm:ss when an hour is reached or asked for.
 */
public class PolyvTimeUtils {

    /** time in milliseconds; withHour always shows the hours. */
    public static String generateTime(long time, boolean withHour) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (withHour || hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** time in milliseconds (a player position). */
    public static String generateTime(int time) {
        return generateTime((long) time, false);
    }
}
