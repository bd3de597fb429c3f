package com.lanberio.bean;

/**
 * 崩溃日志：应用版本、系统版本、机型、设备号、时间与错误信息
 */
public class ErrorMsgBean {
    private String appVersionName;
    private String appVersionCode;
    private String androidVersion;
    private String manufacturer;
    private String model;
    private String mid;
    private String time;
    private String error;

    public ErrorMsgBean(String appVersionName, String appVersionCode, String androidVersion, String manufacturer,
                        String model, String mid, String time, String error) {
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.androidVersion = androidVersion;
        this.manufacturer = manufacturer;
        this.model = model;
        this.mid = mid;
        this.time = time;
        this.error = error;
    }
}
