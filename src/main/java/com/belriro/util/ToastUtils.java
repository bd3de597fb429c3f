/*
 * Shows a short toast using the custom layout_toast view, placed at the bottom and raised by
 * APPUtils.dip2px(context, 65) pixels. The text comes either from a string resource or from a
 * literal string, and a null context shows nothing.
 */
package com.belriro.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belriro.gwy.R;

/**
 * Toast提示
 */
public class ToastUtils {

    public static void show(Context context, int resId) {
        if (null != context) {
            // The application context is used for inflating and for the toast, so the toast keeps
            // no reference to a passed-in activity.
            context = context.getApplicationContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View toastView = inflater.inflate(R.layout.layout_toast, null);
            TextView textView = (TextView) toastView.findViewById(R.id.text);
            textView.setText(context.getString(resId));
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM, 0, APPUtils.dip2px(context, 65));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
        }
    }

    /**
     * Identical to the resource form, except that the text is set directly rather than looked up.
     */
    public static void show(Context context, String text) {
        if (null != context) {
            context = context.getApplicationContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View toastView = inflater.inflate(R.layout.layout_toast, null);
            TextView textView = (TextView) toastView.findViewById(R.id.text);
            textView.setText(text);
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM, 0, APPUtils.dip2px(context, 65));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
        }
    }
}
