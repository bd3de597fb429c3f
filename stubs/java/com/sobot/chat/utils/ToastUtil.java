// Stand-in for the Sobot customer-service SDK: its toast helper, which the app uses as a general utility (shows a real Toast).
package com.sobot.chat.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                str, Toast.LENGTH_SHORT).show();
    }
}
