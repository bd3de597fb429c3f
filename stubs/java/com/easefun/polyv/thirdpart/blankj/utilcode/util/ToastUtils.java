// Stand-in for the Polyv cloud-class SDK: its bundled toast helper (shows on the running application).
package com.easefun.polyv.thirdpart.blankj.utilcode.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showLong(CharSequence text) {
        Context app = application();
        if (app != null) Toast.makeText(app, text == null ? "null" : text, Toast.LENGTH_LONG).show();
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
