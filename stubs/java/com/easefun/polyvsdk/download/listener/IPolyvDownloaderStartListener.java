// Stand-in for the Polyv VOD SDK: start listener of PolyvDownloader.
package com.easefun.polyvsdk.download.listener;

public interface IPolyvDownloaderStartListener {
    void onStart();
}
