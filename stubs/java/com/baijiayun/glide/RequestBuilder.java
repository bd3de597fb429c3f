// Stand-in for the Glide copy inside the BaiJiaYun SDK: hands loading on to the real Glide (com.bumptech.glide).
package com.baijiayun.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baijiayun.glide.request.RequestOptions;
import com.baijiayun.glide.request.target.SimpleTarget;

public class RequestBuilder<T> {
    private com.bumptech.glide.RequestBuilder<T> builder;

    RequestBuilder(com.bumptech.glide.RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public RequestBuilder<T> load(String url) {
        builder = builder.load(url);
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        builder = builder.apply(options.toGlide());
        return this;
    }

    public void into(final SimpleTarget<T> target) {
        builder.into(new com.bumptech.glide.request.target.SimpleTarget<T>() {
            @Override
            public void onResourceReady(@NonNull T resource, @Nullable com.bumptech.glide.request.transition.Transition<? super T> transition) {
                target.onResourceReady(resource, null);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }
        });
    }
}
