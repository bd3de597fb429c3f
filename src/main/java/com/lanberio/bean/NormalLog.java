package com.lanberio.bean;

/**
 * 上传的文件日志：内容与设备信息
 */
public class NormalLog {
    private String msg;
    private String phoneInfo;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
