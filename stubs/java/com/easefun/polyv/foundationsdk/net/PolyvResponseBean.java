// Stand-in for the Polyv cloud-class SDK: an answer that is not a success.
package com.easefun.polyv.foundationsdk.net;

public class PolyvResponseBean<T> {
    private final String message;

    public PolyvResponseBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
