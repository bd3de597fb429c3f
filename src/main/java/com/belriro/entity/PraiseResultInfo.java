package com.belriro.entity;

import java.io.Serializable;

/**
 * EventBus message: the like state type ("1" liked, "0" not) of post tweetId changed.
 */
public class PraiseResultInfo implements Serializable {
    private String type;
    private String tweetId;

    public PraiseResultInfo() {
    }

    public PraiseResultInfo(String type, String tweetId) {
        this.type = type;
        this.tweetId = tweetId;
    }

    public String getType() {
        return type;
    }

    public String getTweetId() {
        return tweetId;
    }
}
