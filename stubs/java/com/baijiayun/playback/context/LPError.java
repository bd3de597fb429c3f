// Stand-in for the BaiJiaYun playback SDK: a launch error.
package com.baijiayun.playback.context;

public class LPError {
    private final int code;
    private final String message;

    public LPError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
