// Stand-in for the Polyv VOD SDK: keeps one PolyvDownloader per vid and bitrate and runs at most the queue count at once.
package com.easefun.polyvsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolyvDownloaderManager {
    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();
    private static final List<PolyvDownloader> running = new ArrayList<>();
    private static final List<PolyvDownloader> waiting = new ArrayList<>();
    private static int queueCount = 1;

    static String key(String vid, int bitrate) {
        return vid + "_" + bitrate;
    }

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        PolyvDownloader d = downloaders.get(key(vid, bitrate));
        if (d == null) {
            d = new PolyvDownloader(vid, bitrate);
            downloaders.put(key(vid, bitrate), d);
        }
        return d;
    }

    /** Removes the downloader (stopped) and returns it, so the caller can delete its video. */
    public static PolyvDownloader clearPolyvDownload(String vid, int bitrate) {
        PolyvDownloader d;
        synchronized (PolyvDownloaderManager.class) {
            d = downloaders.remove(key(vid, bitrate));
        }
        if (d == null) d = new PolyvDownloader(vid, bitrate);
        d.stop();
        return d;
    }

    public static synchronized void setDownloadQueueCount(int count) {
        queueCount = Math.max(1, count);
        startWaiting();
    }

    public static synchronized boolean isWaitingDownload(String vid, int bitrate) {
        PolyvDownloader d = downloaders.get(key(vid, bitrate));
        return d != null && waiting.contains(d);
    }

    public static void stopAll() {
        List<PolyvDownloader> all;
        synchronized (PolyvDownloaderManager.class) {
            waiting.clear();
            all = new ArrayList<>(running);
        }
        for (PolyvDownloader d : all) d.stop();
    }

    static synchronized void requestStart(PolyvDownloader d) {
        if (running.contains(d) || waiting.contains(d)) return;
        waiting.add(d);
        startWaiting();
    }

    static synchronized void dequeue(PolyvDownloader d) {
        waiting.remove(d);
        running.remove(d);
        startWaiting();
    }

    static synchronized void finished(PolyvDownloader d) {
        running.remove(d);
        startWaiting();
    }

    private static void startWaiting() {
        while (running.size() < queueCount && !waiting.isEmpty()) {
            PolyvDownloader next = waiting.remove(0);
            running.add(next);
            next.run();
        }
    }
}
