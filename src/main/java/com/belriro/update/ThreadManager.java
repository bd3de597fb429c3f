package com.belriro.update;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载用的线程池
 */
public class ThreadManager {

    private static ExecutorService downloadPool;

    public static synchronized ExecutorService getDownloadPool() {
        if (downloadPool == null) {
            downloadPool = Executors.newFixedThreadPool(3);
        }
        return downloadPool;
    }
}
