package com.belriro.util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belriro.gwy.ExamApplication;

/**
 * 全局唯一的 Volley 请求队列。请求以发起的页面（或其他对象）为 tag 入队，页面销毁时按 tag 取消。
 */
public class RequestManager {

    private static RequestQueue mRequestQueue;

    private static synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(ExamApplication.getContext());
        }
        return mRequestQueue;
    }

    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static void cancelAll(Object tag) {
        getRequestQueue().cancelAll(tag);
    }
}
