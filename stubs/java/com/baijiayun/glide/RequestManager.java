// Stand-in for the Glide copy inside the BaiJiaYun SDK: hands loading on to the real Glide (com.bumptech.glide).
package com.baijiayun.glide;

import android.graphics.Bitmap;

public class RequestManager {
    private final com.bumptech.glide.RequestManager manager;

    RequestManager(com.bumptech.glide.RequestManager manager) {
        this.manager = manager;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(manager.asBitmap());
    }
}
