package com.belriro.update;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级描述文件（update.xml）的内容
 */
public class UpdateInfo {

    private String packageName;
    private String versionCode;
    private String versionName;
    private String apkUrl;
    /** 语言代码（zh、en ...，缺省 default）到升级说明 */
    private Map<String, String> updateTips = new HashMap<String, String>();

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public Map<String, String> getUpdateTips() {
        return updateTips;
    }
}
