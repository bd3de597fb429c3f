// Stand-in for the Polyv VOD SDK: helpers (stack traces as text, plain HTTP fetch, JSON).
package com.easefun.polyvsdk;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class PolyvSDKUtil {

    public static String getExceptionFullMessage(Throwable e) {
        return getExceptionFullMessage(e, -1);
    }

    /** The stack trace as text; maxLength below 0 keeps it whole. */
    public static String getExceptionFullMessage(Throwable e, int maxLength) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String s = sw.toString();
        return maxLength >= 0 && s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    /**
     * Fetches a URL as text (GET, or an empty POST when isGet is false); returns "" on any
     * failure or a status other than 2xx.
     */
    public static String getUrl2String(String url, boolean isGet, String charset, int connectTimeout, int readTimeout, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(isGet ? "GET" : "POST");
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (conn.getResponseCode() / 100 != 2) return "";
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            in.close();
            return out.toString(charset);
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }
}
