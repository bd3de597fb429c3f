// Stand-in for the Glide copy inside the BaiJiaYun SDK: load options, handed on to the real Glide's RequestOptions.
package com.baijiayun.glide.request;

public class RequestOptions {
    private com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();

    public RequestOptions placeholder(int resourceId) {
        options = options.placeholder(resourceId);
        return this;
    }

    public com.bumptech.glide.request.RequestOptions toGlide() {
        return options;
    }
}
