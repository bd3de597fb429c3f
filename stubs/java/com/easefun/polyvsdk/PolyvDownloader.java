// Stand-in for the Polyv VOD SDK: downloads the file a vid names (http URL, e.g. on the app's stand-in server) into the download folder.
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason.ErrorType;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderSpeedListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;
import com.easefun.polyvsdk.util.PolyvDownloadDirUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download per vid and bitrate (made by PolyvDownloaderManager). The file goes to
 * PolyvSDKClient.getVideoFile(vid) through a ".part" file; a stopped download resumes from the
 * bytes it has when the server answers a Range request. Listeners are called on the main thread.
 */
public class PolyvDownloader {
    private final String vid;
    private final int bitrate;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile PolyvDownloadProgressListener progressListener;
    private volatile IPolyvDownloaderSpeedListener speedListener;
    private volatile IPolyvDownloaderStartListener startListener;
    private volatile boolean downloading;
    private volatile Thread worker;

    PolyvDownloader(String vid, int bitrate) {
        this.vid = vid;
        this.bitrate = bitrate;
    }

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener l) {
        progressListener = l;
    }

    public void setPolyvDownloadSpeedListener(IPolyvDownloaderSpeedListener l) {
        speedListener = l;
    }

    public void setPolyvDownloadStartListener(IPolyvDownloaderStartListener l) {
        startListener = l;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** Starts now, or queues when the manager's queue is full. */
    public void start() {
        PolyvDownloaderManager.requestStart(this);
    }

    /** Pauses (the bytes kept resume later) or leaves the queue. */
    public void stop() {
        PolyvDownloaderManager.dequeue(this);
        Thread t = worker;
        worker = null;
        downloading = false;
        if (t != null) t.interrupt();
    }

    /** Stops and deletes the downloaded file and any partial file. */
    public void deleteVideo() {
        stop();
        File file = PolyvSDKClient.getInstance().getVideoFile(vid);
        if (file != null) {
            file.delete();
            new File(file.getPath() + ".part").delete();
        }
    }

    /** Called by the manager when a queue slot is free. */
    void run() {
        downloading = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ErrorType error = download();
                if (worker != Thread.currentThread()) return; // stopped (and maybe started again since)
                downloading = false;
                worker = null;
                PolyvDownloaderManager.finished(PolyvDownloader.this);
                final ErrorType e = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        PolyvDownloadProgressListener l = progressListener;
                        if (l == null) return;
                        if (e == null) l.onDownloadSuccess();
                        else l.onDownloadFail(new PolyvDownloaderErrorReason(e));
                    }
                });
            }
        }, "PolyvDownloader-" + vid);
        worker = t;
        main.post(new Runnable() {
            @Override
            public void run() {
                IPolyvDownloaderStartListener l = startListener;
                if (l != null) l.onStart();
            }
        });
        t.start();
    }

    /** Returns null on success, else why it failed; a stop returns null too (checked by run). */
    private ErrorType download() {
        if (vid == null || vid.length() == 0) return ErrorType.VID_IS_NULL;
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        if (dir == null) return ErrorType.DOWNLOAD_DIR_IS_NUll;
        if (!PolyvDownloadDirUtil.mkdirs(dir)) return ErrorType.CAN_NOT_MKDIR;
        File target = PolyvSDKClient.getInstance().getVideoFile(vid);
        if (target.isFile()) {
            postProgress(target.length(), target.length());
            return null;
        }
        if (!vid.startsWith("http://") && !vid.startsWith("https://")) return ErrorType.VIDEO_LOAD_FAILURE;
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            long have = part.isFile() ? part.length() : 0;
            conn = (HttpURLConnection) new URL(vid).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_PARTIAL) have = 0;
            if (code / 100 != 2) return ErrorType.VIDEO_LOAD_FAILURE;
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : have + length;
            if (total > 0 && dir.getUsableSpace() > 0 && dir.getUsableSpace() < total - have) {
                return ErrorType.DIR_SPACE_LACK;
            }
            // a download stopped while it waited for the answer must not truncate the part file its successor writes
            if (worker != Thread.currentThread()) return null;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(part, have > 0);
            try {
                byte[] buf = new byte[8192];
                long done = have, second = System.currentTimeMillis(), bytesInSecond = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (worker != Thread.currentThread()) return null;
                    out.write(buf, 0, n);
                    done += n;
                    bytesInSecond += n;
                    postProgress(done, total < 0 ? done : total);
                    long now = System.currentTimeMillis();
                    if (now - second >= 1000) {
                        postSpeed((int) (bytesInSecond * 1000 / (now - second)));
                        second = now;
                        bytesInSecond = 0;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (worker != Thread.currentThread()) return null;
            if (!part.renameTo(target)) return ErrorType.NOT_CREATE_DIR;
            return null;
        } catch (Exception e) {
            return worker != Thread.currentThread() ? null : ErrorType.RUNTIME_EXCEPTION;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void postProgress(final long current, final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                PolyvDownloadProgressListener l = progressListener;
                if (l != null) l.onDownload(current, total);
            }
        });
    }

    private void postSpeed(final int speed) {
        main.post(new Runnable() {
            @Override
            public void run() {
                IPolyvDownloaderSpeedListener l = speedListener;
                if (l != null) l.onSpeed(speed);
            }
        });
    }
}
