// Stand-in for FileDownloader (com.liulishuo.filedownloader): default save path and task id derived from url and path.
package com.liulishuo.filedownloader.util;

import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.security.MessageDigest;

public class FileDownloadUtils {

    /** The cache folder of the app (external if there is one) plus the md5 of the url. */
    public static String getDefaultSaveFilePath(String url) {
        return new File(getDefaultSaveRootPath(), md5(url)).getAbsolutePath();
    }

    public static String getDefaultSaveRootPath() {
        File base = null;
        if (FileDownloader.getContext() != null) {
            base = FileDownloader.getContext().getExternalCacheDir();
            if (base == null) {
                base = FileDownloader.getContext().getCacheDir();
            }
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        return new File(base, "file_downloader").getAbsolutePath();
    }

    /** Same url and path always give the same id. */
    public static int generateId(String url, String path) {
        return md5(url + "|" + path).hashCode();
    }

    public static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
