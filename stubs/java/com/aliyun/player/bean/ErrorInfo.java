// Stand-in for the Aliyun player SDK: a player error.
package com.aliyun.player.bean;

public class ErrorInfo {
    private final int code;
    private final String msg, extra;

    public ErrorInfo(int code, String msg, String extra) {
        this.code = code;
        this.msg = msg;
        this.extra = extra;
    }

    public String getMsg() {
        return msg;
    }

    public String getExtra() {
        return extra;
    }
}
