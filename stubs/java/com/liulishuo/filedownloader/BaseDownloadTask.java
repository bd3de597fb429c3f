// Stand-in for FileDownloader (com.liulishuo.filedownloader): one download of url to path over okhttp3, resumable from path.temp.
package com.liulishuo.filedownloader;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseDownloadTask implements Runnable {

    private final String url;
    private String path;
    private Object tag;
    private FileDownloadListener listener;
    private int callbackProgressTimes = 100;
    private volatile boolean pauseRequested;
    private volatile Call call;
    private volatile int speed;
    private volatile long soFarBytes;
    private volatile long totalBytes;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setCallbackProgressTimes(int times) {
        this.callbackProgressTimes = times;
        return this;
    }

    public BaseDownloadTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path != null ? path : FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    public int getId() {
        return FileDownloadUtils.generateId(url, getPath());
    }

    /** Speed of the running download in KB/s. */
    public int getSpeed() {
        return speed;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getSmallFileTotalBytes() {
        return (int) totalBytes;
    }

    /** Queues the download and returns its id. */
    public int start() {
        pauseRequested = false;
        if (FileDownloader.getImpl().enqueue(this)) {
            final long done = new File(getPath() + ".temp").length();
            soFarBytes = done;
            notify(new Runnable() {
                @Override
                public void run() {
                    listener.pending(BaseDownloadTask.this, toInt(done), toInt(totalBytes));
                }
            });
        }
        return getId();
    }

    /** Pauses this download, or the queued or running one for the same url and path. */
    public boolean pause() {
        return FileDownloader.getImpl().pause(getId()) > 0;
    }

    public boolean cancel() {
        return pause();
    }

    boolean requestPause() {
        pauseRequested = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        return true;
    }

    @Override
    public void run() {
        try {
            download();
        } catch (final Throwable e) {
            if (pauseRequested) {
                reportPaused();
            } else {
                notify(new Runnable() {
                    @Override
                    public void run() {
                        listener.error(BaseDownloadTask.this, e);
                    }
                });
            }
        } finally {
            call = null;
            speed = 0;
            FileDownloader.getImpl().finished(this);
        }
    }

    private void download() throws IOException {
        if (pauseRequested) {
            reportPaused();
            return;
        }
        notify(new Runnable() {
            @Override
            public void run() {
                listener.started(BaseDownloadTask.this);
            }
        });
        File target = new File(getPath());
        File temp = new File(getPath() + ".temp");
        File dir = target.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long done = temp.length();
        Request.Builder rb = new Request.Builder().url(url);
        if (done > 0) {
            rb.header("Range", "bytes=" + done + "-");
        }
        call = FileDownloader.getImpl().client().newCall(rb.build());
        if (pauseRequested) {
            call.cancel();
        }
        Response response = call.execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            final boolean isContinue = response.code() == 206 && done > 0;
            if (!isContinue) {
                done = 0;
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty response body");
            }
            long length = body.contentLength();
            totalBytes = length >= 0 ? done + length : 0;
            soFarBytes = done;
            final String etag = response.header("ETag");
            final int so = toInt(done);
            final int total = toInt(totalBytes);
            notify(new Runnable() {
                @Override
                public void run() {
                    listener.connected(BaseDownloadTask.this, etag, isContinue, so, total);
                }
            });
            long step = totalBytes > 0 && callbackProgressTimes > 0 ? Math.max(1, totalBytes / callbackProgressTimes) : 64 * 1024;
            long nextReport = done + step;
            long windowStart = System.nanoTime() / 1000000L;
            long windowBytes = 0;
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(temp, isContinue);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    soFarBytes = done;
                    windowBytes += n;
                    long now = System.nanoTime() / 1000000L;
                    if (now - windowStart >= 1000) {
                        speed = (int) (windowBytes * 1000 / 1024 / (now - windowStart));
                        windowStart = now;
                        windowBytes = 0;
                    }
                    if (callbackProgressTimes > 0 && done >= nextReport) {
                        nextReport = done + step;
                        final int p = toInt(done);
                        final int t = toInt(totalBytes);
                        notify(new Runnable() {
                            @Override
                            public void run() {
                                listener.progress(BaseDownloadTask.this, p, t);
                            }
                        });
                    }
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
        } finally {
            response.close();
        }
        if (pauseRequested) {
            reportPaused();
            return;
        }
        if (target.exists() && !target.delete() || !temp.renameTo(target)) {
            throw new IOException("cannot move " + temp + " to " + target);
        }
        totalBytes = done;
        notify(new Runnable() {
            @Override
            public void run() {
                listener.completed(BaseDownloadTask.this);
            }
        });
    }

    private void reportPaused() {
        final int so = toInt(new File(getPath() + ".temp").length());
        final int total = toInt(totalBytes);
        notify(new Runnable() {
            @Override
            public void run() {
                listener.paused(BaseDownloadTask.this, so, total);
            }
        });
    }

    private void notify(final Runnable callback) {
        if (listener != null) {
            FileDownloader.getImpl().post(callback);
        }
    }

    private static int toInt(long value) {
        return (int) Math.min(Integer.MAX_VALUE, value);
    }
}
