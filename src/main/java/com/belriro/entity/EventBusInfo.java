package com.belriro.entity;

import java.io.Serializable;

/**
 * EventBus message: type says what changed, content carries the new value where there is one.
 */
public class EventBusInfo implements Serializable {
    private int type;
    private String content;

    public EventBusInfo() {
    }

    public EventBusInfo(int type) {
        this.type = type;
    }

    public EventBusInfo(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
