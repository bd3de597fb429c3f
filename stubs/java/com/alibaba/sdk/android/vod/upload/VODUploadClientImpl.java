// Stand-in for the Aliyun VOD upload SDK: the vendor's storage is not rebuilt; "uploading" reads each queued file through, reporting start, progress and success (or failure for a file it can't read).
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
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

    /** Sends the files added since the last start, one after another, on a worker thread. */
    @Override
    public void start() {
        final List<UploadFileInfo> batch;
        synchronized (this) {
            batch = new ArrayList<>(files);
            files.clear();
        }
        final VODUploadCallback cb = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final UploadFileInfo info : batch) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) cb.onUploadStarted(info);
                        }
                    });
                    send(info, cb);
                }
            }
        }, "VODUpload").start();
    }

    private void send(final UploadFileInfo info, final VODUploadCallback cb) {
        try {
            File file = new File(info.getFilePath());
            final long total = file.length();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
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
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) cb.onUploadSucceed(info);
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) cb.onUploadFailed(info, "FileNotExist", String.valueOf(e.getMessage()));
                }
            });
        }
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
