package com.lanberio.analysis.bean;

/**
 * 鉴权接口的返回：code、msg 与鉴权信息 data
 */
public class AuthinfoBase {
    private int code;
    private String msg;
    private AuthInfo data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AuthInfo getData() {
        return data;
    }
}
