package com.lanberio.configure;

import java.util.ArrayList;

/**
 * 客户端配置（config-版本号.json）：公共服务器地址与安卓端地址
 */
public class Configure {
    public ConfigureCommon comon;
    public ConfigureAndroid configureAndroid;

    public static class ConfigureAndroid {
        public ArrayList<URLBean> PLATFORM_LOG_UPLOAD_URL;
        public ArrayList<URLBean> ANDROID_1VNOFFLINE_DOWNLOAD_URL;
    }
}
