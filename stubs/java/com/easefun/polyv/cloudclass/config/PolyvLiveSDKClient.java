// Stand-in for the Polyv cloud-class SDK: keeps the app id and secret.
package com.easefun.polyv.cloudclass.config;

public class PolyvLiveSDKClient {
    private static final PolyvLiveSDKClient instance = new PolyvLiveSDKClient();
    private String appId, appSecret;

    public static PolyvLiveSDKClient getInstance() {
        return instance;
    }

    public void setAppIdSecret(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
