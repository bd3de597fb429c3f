// Stand-in for the Polyv cloud-class SDK: keeps the app id and secret.
package com.easefun.polyv.businesssdk.vodplayer;

public class PolyvVodSDKClient {
    private static final PolyvVodSDKClient instance = new PolyvVodSDKClient();
    private String appId, appSecret;

    public static PolyvVodSDKClient getInstance() {
        return instance;
    }

    public void initConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
