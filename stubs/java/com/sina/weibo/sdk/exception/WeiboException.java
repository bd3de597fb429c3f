// Stand-in for the Sina Weibo SDK: the exception type its auth listener receives.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
