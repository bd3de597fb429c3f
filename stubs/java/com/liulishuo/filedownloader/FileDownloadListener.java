// Stand-in for FileDownloader (com.liulishuo.filedownloader): callbacks of a download task, called on the main thread.
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {

    /** Queued; sizes are what is already on disk and the size known so far (0 if unknown). */
    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected void started(BaseDownloadTask task) {
    }

    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void completed(BaseDownloadTask task);

    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void error(BaseDownloadTask task, Throwable e);
}
