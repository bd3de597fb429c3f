package com.belriro.common.util;

import android.graphics.Bitmap;

import com.belriro.gwy.ExamApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * multipart/form-data 上传（文字字段与图片），在调用线程上同步执行，finish 返回服务器的应答文本。
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final String requestURL;
    private final String charset;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public MultipartUtility(String requestURL, String charset) {
        this.requestURL = requestURL;
        this.charset = charset;
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED);
        write("Content-Type: text/plain; charset=" + charset + LINE_FEED + LINE_FEED);
        write((value == null ? "" : value) + LINE_FEED);
    }

    /** 图片以 JPEG 上传，文件名取字段名 */
    public void addBitmapPart(String fieldName, Bitmap bitmap) throws IOException {
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fieldName + ".jpg\"" + LINE_FEED);
        write("Content-Type: image/jpeg" + LINE_FEED + LINE_FEED);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, body);
        write(LINE_FEED);
    }

    /**
     * 发送并读回应答。withToken 为 true 时带上登录凭证 token 头。
     */
    public String finish(boolean withToken) throws IOException {
        write("--" + boundary + "--" + LINE_FEED);
        HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (withToken) {
            conn.setRequestProperty("token", ExamApplication.getString("token", ""));
        }
        OutputStream out = conn.getOutputStream();
        body.writeTo(out);
        out.close();
        int status = conn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            response.write(buffer, 0, len);
        }
        in.close();
        conn.disconnect();
        return response.toString(charset);
    }

    private void write(String text) throws IOException {
        body.write(text.getBytes(charset));
    }
}
