// Stand-in for the Polyv cloud-class SDK: keeps the app id and secret.
package com.easefun.polyv.linkmic;

public class PolyvLinkMicClient {
    private static final PolyvLinkMicClient instance = new PolyvLinkMicClient();
    private String appId, appSecret;

    public static PolyvLinkMicClient getInstance() {
        return instance;
    }

    public void setAppIdSecret(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
