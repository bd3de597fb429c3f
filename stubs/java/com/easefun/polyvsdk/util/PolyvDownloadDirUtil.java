// Stand-in for the Polyv VOD SDK: folder helper.
package com.easefun.polyvsdk.util;

import java.io.File;

public class PolyvDownloadDirUtil {

    /** True when the folder exists afterwards (made now or already there). */
    public static boolean mkdirs(File dir) {
        return dir.isDirectory() || dir.mkdirs() || dir.isDirectory();
    }
}
