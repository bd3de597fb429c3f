// Stand-in for the device's media decoder: Robolectric's MediaPlayer plays only the sources it is told about; this
// tells it about a source that names an existing file (a path or a file: URI) or an http(s) URL that the stand-in
// server serves (fetched as a player would, through the proxy setting), with the length the file gives: a WAV's
// header, an MP4's movie header, an AMR file's 20 ms frames, else a plain second. Any other source stays refused.
// Installed by Host.install() where ServerRule starts the stand-in server, so the start command has it too.
package com.belriro.hoststubs;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MediaDecoder implements ShadowMediaPlayer.MediaInfoProvider {

    static final int DEFAULT_MILLIS = 1000;
    /** AMR-NB frame payload bytes by frame type (the byte before each frame gives the type). */
    private static final int[] AMR_SIZES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        byte[] media = read(ReflectionHelpers.<String>getField(source, "dataSource"));
        return media == null ? null : new ShadowMediaPlayer.MediaInfo(millis(media), 0);
    }

    private static byte[] read(String name) {
        try {
            if (name.startsWith("http://") || name.startsWith("https://")) {
                HttpURLConnection c = (HttpURLConnection) new URL(name).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                if (c.getResponseCode() != 200) {
                    return null;
                }
                try (InputStream in = c.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0; ) {
                        out.write(b, 0, n);
                    }
                    return out.toByteArray();
                }
            }
            File f = new File(name.startsWith("file://") ? name.substring("file://".length()) : name);
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    static int millis(byte[] m) {
        if (starts(m, 0, "RIFF") && starts(m, 8, "WAVE")) {
            long byteRate = 0;
            for (long at = 12; at + 8 <= m.length; at += 8 + le(m, (int) at + 4, 4)) {
                if (starts(m, (int) at, "fmt ")) {
                    byteRate = le(m, (int) at + 16, 4);
                } else if (starts(m, (int) at, "data") && byteRate > 0) {
                    return (int) (Math.min(le(m, (int) at + 4, 4), m.length - at - 8) * 1000 / byteRate);
                }
            }
        }
        for (int at = 4; at + 4 <= m.length; at++) {
            if (starts(m, at, "mvhd")) {
                boolean v1 = m[at + 4] == 1;
                long scale = be(m, at + (v1 ? 24 : 16), 4);
                return scale == 0 ? DEFAULT_MILLIS : (int) (be(m, at + (v1 ? 28 : 20), v1 ? 8 : 4) * 1000 / scale);
            }
        }
        if (starts(m, 0, "#!AMR\n")) {
            int frames = 0;
            for (int at = 6; at < m.length; at += 1 + AMR_SIZES[(m[at] >> 3) & 15]) {
                frames++;
            }
            return frames * 20;
        }
        return DEFAULT_MILLIS;
    }

    private static boolean starts(byte[] m, int at, String tag) {
        byte[] t = tag.getBytes(StandardCharsets.US_ASCII);
        if (at < 0 || at + t.length > m.length) {
            return false;
        }
        for (int i = 0; i < t.length; i++) {
            if (m[at + i] != t[i]) {
                return false;
            }
        }
        return true;
    }

    private static long le(byte[] m, int at, int n) {
        long v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = v << 8 | (at + i < m.length ? m[at + i] & 0xFF : 0);
        }
        return v;
    }

    private static long be(byte[] m, int at, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) {
            v = v << 8 | (at + i < m.length ? m[at + i] & 0xFF : 0);
        }
        return v;
    }
}
