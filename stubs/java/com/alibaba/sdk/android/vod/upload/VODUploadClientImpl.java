// Stand-in for the Aliyun VOD upload SDK: sends each queued file's bytes to the upload address the app's server handed out with its upload auth (the stand-in server, reached through the app's proxy setting), reporting start, progress and success or failure.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuthAndAddress(uploadAuth, uploadAddress);
    }

    /** Sends the files added since the last start, one after another. */
    @Override
    public void start() {
        final List<UploadFileInfo> batch;
        synchronized (this) {
            batch = new ArrayList<>(files);
            files.clear();
        }
        next(batch.iterator(), callback);
    }

    /** On the main thread, reports the next file started (where the app sets its auth and address), then sends it on a worker thread. */
    private void next(final Iterator<UploadFileInfo> batch, final VODUploadCallback cb) {
        if (!batch.hasNext()) return;
        final UploadFileInfo info = batch.next();
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onUploadStarted(info);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        send(info, cb);
                        next(batch, cb);
                    }
                }, "VODUpload").start();
            }
        });
    }

    /** POSTs the bytes to the upload address; HTTP 200 is success. */
    private void send(final UploadFileInfo info, final VODUploadCallback cb) {
        try {
            File file = new File(info.getFilePath());
            final long total = file.length();
            HttpURLConnection c = (HttpURLConnection) new URL(info.getUploadAddress()).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            c.setFixedLengthStreamingMode(total);
            InputStream in = new FileInputStream(file);
            OutputStream out = c.getOutputStream();
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    final long d = done;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) cb.onUploadProgress(info, d, total);
                        }
                    });
                }
            } finally {
                in.close();
                out.close();
            }
            final int status = c.getResponseCode();
            c.disconnect();
            post(new Runnable() {
                @Override
                public void run() {
                    if (cb == null) return;
                    if (status == 200) cb.onUploadSucceed(info);
                    else cb.onUploadFailed(info, "UploadFailed", "HTTP " + status);
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) cb.onUploadFailed(info, "UploadFailed", String.valueOf(e.getMessage()));
                }
            });
        }
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
