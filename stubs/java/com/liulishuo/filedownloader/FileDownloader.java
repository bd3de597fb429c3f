// Stand-in for FileDownloader (com.liulishuo.filedownloader): runs download tasks over okhttp3 on a small thread pool.
package com.liulishuo.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();
    private static Context sContext;
    private static FileDownloadHelper.OkHttpClientCustomMaker sMaker;
    private static int sThreadCount = 3;

    private OkHttpClient client;
    private ExecutorService executor;
    private Handler mainHandler;
    /** Tasks queued or running, by id. */
    private final Map<Integer, BaseDownloadTask> running = new HashMap<>();

    public static void init(Context context, FileDownloadHelper.OkHttpClientCustomMaker maker, int maxNetworkThreadCount) {
        sContext = context != null ? context.getApplicationContext() : null;
        sMaker = maker;
        if (maxNetworkThreadCount > 0) {
            sThreadCount = maxNetworkThreadCount;
        }
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public static Context getContext() {
        return sContext;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }

    /** Pauses the queued or running task with this id; returns how many were paused (0 or 1). */
    public int pause(int id) {
        BaseDownloadTask task;
        synchronized (running) {
            task = running.get(id);
        }
        return task != null && task.requestPause() ? 1 : 0;
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient made = sMaker != null ? sMaker.customMake() : null;
            client = made != null ? made : new OkHttpClient();
        }
        return client;
    }

    void post(Runnable job) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(job);
    }

    /** Queues the task unless one with its id is already queued or running. */
    boolean enqueue(BaseDownloadTask task) {
        synchronized (running) {
            if (running.containsKey(task.getId())) {
                return false;
            }
            running.put(task.getId(), task);
        }
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(sThreadCount);
            }
        }
        executor.execute(task);
        return true;
    }

    void finished(BaseDownloadTask task) {
        synchronized (running) {
            if (running.get(task.getId()) == task) {
                running.remove(task.getId());
            }
        }
    }
}
