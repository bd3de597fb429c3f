// Replacement for MMKV (com.tencent.mmkv) without its native library: the app calls only initialize, which sets up the store's root directory.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    private static String rootDir;

    /** Creates the root directory under the app's files dir (once) and returns its path. */
    public static String initialize(Context context) {
        synchronized (MMKV.class) {
            if (rootDir == null) {
                File dir = new File(context.getFilesDir(), "mmkv");
                dir.mkdirs();
                rootDir = dir.getAbsolutePath();
            }
            return rootDir;
        }
    }
}
