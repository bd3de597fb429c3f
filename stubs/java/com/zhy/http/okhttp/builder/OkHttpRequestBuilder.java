// Stand-in for okhttputils (com.zhy.http.okhttp): common part of the request builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = copy(headers);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        this.params = copy(params);
        return (T) this;
    }

    /** Keys and values are taken as text, whatever the caller's map holds. */
    private static Map<String, String> copy(Map<?, ?> from) {
        Map<String, String> to = new LinkedHashMap<>();
        if (from != null) {
            for (Map.Entry<?, ?> e : from.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    to.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        return to;
    }

    public abstract RequestCall build();
}
