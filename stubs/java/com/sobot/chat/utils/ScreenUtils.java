// Stand-in for the Sobot customer-service SDK: its screen helper, which the app uses as a general utility (real dp/pixel work).
package com.sobot.chat.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
