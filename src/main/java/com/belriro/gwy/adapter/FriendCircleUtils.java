/*
 * Static helpers for sizes in pixels and text measurement. Every method except calcStatusBarHeight
 * reads display metrics through ExamApplication.getContext(), so callers need no context of their
 * own. calculateShowCheckAllText builds on dp2px and getScreenWidth.
 */
package com.belriro.gwy.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;

import com.belriro.gwy.ExamApplication;

import java.lang.reflect.Field;

public class FriendCircleUtils {

    /**
     * dp转pix
     */
    public static int dp2px(float dp){
        Resources r = ExamApplication.getContext().getResources();
        // The float result is truncated by the cast, not rounded. For example, 10.5dp at density
        // 1.5 gives 15.75, which returns 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(){
        Resources r = ExamApplication.getContext().getResources();
        // The width in pixels for the current orientation, taken from the application's resources.
        return r.getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        Resources r = ExamApplication.getContext().getResources();
        return r.getDisplayMetrics().heightPixels;
    }

    /**
     * 获取状态栏高度，失败时返回 -1
     */
    public static int calcStatusBarHeight(Context context) {
        // Uses reflection to read the platform's internal dimension resource id and convert it to
        // pixels. Any failure on the way, such as a missing class or field, is caught and leaves
        // the result at -1.
        Class<?> c = null;

        Object obj = null;

        Field field = null;

        int x = 0, statusBarHeight = -1;

        try {

            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            // The field value is a resource id, which is read as a string and then parsed to an
            // int.
            x = Integer.parseInt(field.get(obj).toString());

            // The id is resolved against the caller's context, so the result is in that context's
            // pixels.
            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 计算是否显示全选文本
     */
    public static boolean calculateShowCheckAllText(String content){
        // Measures the text at a 16dp size against the screen width minus 74dp, then compares the
        // ratio with 4.
        Paint measure = new Paint();//计算文本是否超过四行
        measure.setTextSize(FriendCircleUtils.dp2px(16));
        // For example, at width 1080 and density 3, the text size is 48px and the usable width is
        // 1080 − 222 = 858px. A text 3600px wide gives about 4.2, so the result is true.
        return measure.measureText(content) / (FriendCircleUtils.getScreenWidth() - FriendCircleUtils.dp2px(74)) > 4;
    }

    public static void hideSwipeRefreshLayout(SwipeRefreshLayout layout){
        if (layout != null){
            // Posting runs the stop on the layout's UI queue after pending work, so it is safe to
            // call from any thread. A null layout is ignored.
            layout.post(()->{layout.setRefreshing(false);});
        }
    }
}
