// Stand-in for the Polyv VOD SDK: speed listener of PolyvDownloader (bytes per second).
package com.easefun.polyvsdk.download.listener;

public interface IPolyvDownloaderSpeedListener {
    void onSpeed(int speed);
}
