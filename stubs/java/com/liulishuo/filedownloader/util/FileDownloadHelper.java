// Stand-in for FileDownloader (com.liulishuo.filedownloader): the hook that lets the app build the okhttp3 client.
package com.liulishuo.filedownloader.util;

import okhttp3.OkHttpClient;

public class FileDownloadHelper {

    public interface OkHttpClientCustomMaker {
        OkHttpClient customMake();
    }
}
