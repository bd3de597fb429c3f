package com.lanberio.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * SDK的网络请求：异步get/post，结果回到主线程。
 * 回调声明为 ResultCallback&lt;Object&gt; 时拿到原始 Response（由调用方自己读取、关闭），否则拿到返回的文本。
 */
public class OkhttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkhttpUtils instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkhttpUtils() {
        client = new OkHttpClient.Builder().connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
    }

    public static synchronized OkhttpUtils getInstance() {
        if (instance == null) instance = new OkhttpUtils();
        return instance;
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return (agent == null ? "Dalvik" : agent) + " DBYSDK Android " + Build.VERSION.RELEASE;
    }

    public void get(String url, ResultCallback callback) {
        enqueue(new Request.Builder().url(url).header("User-Agent", getUserAgent()).build(), callback);
    }

    public void post(String url, FormBody body, ResultCallback callback) {
        enqueue(new Request.Builder().url(url).header("User-Agent", getUserAgent()).post(body).build(), callback);
    }

    public void postJson(String url, String json, ResultCallback callback) {
        enqueue(new Request.Builder().url(url).header("User-Agent", getUserAgent())
                .post(RequestBody.create(JSON, json)).build(), callback);
    }

    private void enqueue(Request request, final ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    fail(callback, new IOException("HTTP " + response.code()));
                    return;
                }
                if (callback != null && callback.wantsResponse()) {
                    // 原始Response在后台线程交出，调用方自己读取
                    callback.onSuccess(response);
                    return;
                }
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail(callback, e);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onSuccess(body);
                    }
                });
            }
        });
    }

    private void fail(final ResultCallback callback, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFail(e);
            }
        });
    }

    public static abstract class ResultCallback<T> {

        public abstract void onSuccess(Object response);

        public abstract void onFail(Exception e);

        boolean wantsResponse() {
            Type type = getClass().getGenericSuperclass();
            return type instanceof ParameterizedType
                    && ((ParameterizedType) type).getActualTypeArguments()[0] == Object.class;
        }
    }
}
