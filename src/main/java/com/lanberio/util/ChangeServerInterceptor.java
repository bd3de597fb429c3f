package com.lanberio.util;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/*
 请求失败时切换到备用服务器重新请求，直到成功或达到最大重试次数
 */
public class ChangeServerInterceptor implements Interceptor {

    /**
     * The loop runs while i <= retrycount, so there are up to 4 retries after the first attempt, 5
     * requests in all.
     */
    private int retrycount = 3;
    private String firstIP;
    private List<String> backupIPs = new ArrayList<>();

    public ChangeServerInterceptor(String ip, List<String> backupIPs) {
        this.firstIP = ip;
        this.backupIPs.addAll(backupIPs);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = doRequest(chain, request);
        int i = 0;
        String url = request.url().toString();
        // A failed attempt is a null response (an exception). An HTTP error response is returned
        // as is, with no retry.
        while (response == null && i <= retrycount) {
            // Each retry goes to the server backupIPs[i % size] names, keeping the request's path and
            // query. With an empty list that is the request's own server, so it is sent again as it was.
            HttpUrl server = HttpUrl.get(CommonUtils.switchServer(url, backupIPs, i));
            request = request.newBuilder().url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
            Log.d("intercept", "Request is not successful - " + i);
            response = doRequest(chain, request);
            i++;
        }
        if (response == null) {
            throw new IOException();
        }
        return response;
    }

    /**
     * Any exception from proceed() is swallowed and turned into null, which the caller treats as
     * "try the next server".
     */
    private Response doRequest(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
