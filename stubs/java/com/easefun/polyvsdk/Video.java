// Stand-in for the Polyv VOD SDK: facts of the video file a vid names (length, size), read from the file itself.
package com.easefun.polyvsdk;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

/**
 * loadVideo learns the size (Content-Length or file length) and the length of the file the vid
 * names (see PolyvSDKClient); a vid whose file can't be reached loads as null. One rendition
 * stands for every bitrate.
 */
public class Video {
    public interface OnVideoLoaded {
        void onloaded(Video video);
    }

    public enum HlsSpeedType {
        SPEED_1X("1x");

        private final String name;

        HlsSpeedType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** The type with this name; SPEED_1X for an unknown or empty name. */
        public static HlsSpeedType getHlsSpeedType(String name) {
            for (HlsSpeedType t : values()) {
                if (t.name.equals(name)) return t;
            }
            return SPEED_1X;
        }
    }

    private final long fileSize;
    private final long durationMs;

    private Video(long fileSize, long durationMs) {
        this.fileSize = fileSize;
        this.durationMs = durationMs;
    }

    /** Length as HH:mm:ss. */
    public String getDuration() {
        long s = durationMs / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public long getFileSize(int bitrate) {
        return fileSize;
    }

    public long getFileSizeMatchVideoType(int bitrate) {
        return fileSize;
    }

    /** Loads on a worker thread and answers on the main thread. */
    public static void loadVideo(final String vid, final OnVideoLoaded onVideoLoaded) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Video video = load(vid);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoLoaded.onloaded(video);
                    }
                });
            }
        }, "PolyvVideoLoad").start();
    }

    private static Video load(String vid) {
        String source = PolyvSDKClient.getInstance().getPlaySource(vid);
        if (source == null) return null;
        long size;
        boolean remote = source.startsWith("http://") || source.startsWith("https://");
        if (remote) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(source).openConnection();
                conn.setRequestMethod("HEAD");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (conn.getResponseCode() / 100 != 2) return null;
                size = conn.getContentLength();
            } catch (Exception e) {
                return null;
            } finally {
                if (conn != null) conn.disconnect();
            }
        } else {
            size = new File(source).length();
        }
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (remote) retriever.setDataSource(source, new HashMap<String, String>());
            else retriever.setDataSource(source);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (d != null) duration = Long.parseLong(d);
        } catch (Exception e) {
            // length unknown: stays 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return new Video(Math.max(0, size), duration);
    }
}
