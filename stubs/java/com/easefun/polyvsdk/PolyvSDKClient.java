// Stand-in for the Polyv VOD SDK: holds the download folder and finds the playable file for a vid.
package com.easefun.polyvsdk;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * The vendor's video hosts are not rebuilt. A vid given to this stand-in is played or downloaded
 * when it names a file itself: an http(s) URL (e.g. on the app's stand-in server), a file:// URI
 * or a local path. A downloaded copy of a vid is found in the download folder.
 */
public class PolyvSDKClient {
    private static PolyvSDKClient instance;
    private File downloadDir;

    private PolyvSDKClient() {
    }

    public static synchronized PolyvSDKClient getInstance() {
        if (instance == null) {
            instance = new PolyvSDKClient();
        }
        return instance;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    /** The folder set by setDownloadDir, else polyvdownload on the external storage. */
    public File getDownloadDir() {
        if (downloadDir == null) {
            File root = Environment.getExternalStorageDirectory();
            return root == null ? null : new File(root, "polyvdownload");
        }
        return downloadDir;
    }

    /** Where the downloaded copy of a vid is kept (one file per vid). */
    public File getVideoFile(String vid) {
        File dir = getDownloadDir();
        if (dir == null || vid == null) return null;
        String name = Uri.parse(vid).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String ext = dot < 0 ? ".mp4" : name.substring(dot);
        if (!ext.matches("\\.[A-Za-z0-9]{1,5}")) ext = ".mp4";
        return new File(dir, Integer.toHexString(vid.hashCode()) + ext);
    }

    /** The http URL or local path a vid plays from, or null when the vid names no file. */
    public String getPlaySource(String vid) {
        if (vid == null || vid.length() == 0) return null;
        File local = getVideoFile(vid);
        if (local != null && local.isFile()) return local.getAbsolutePath();
        if (vid.startsWith("http://") || vid.startsWith("https://")) return vid;
        if (vid.startsWith("file://")) return Uri.parse(vid).getPath();
        return new File(vid).isFile() ? vid : null;
    }
}
