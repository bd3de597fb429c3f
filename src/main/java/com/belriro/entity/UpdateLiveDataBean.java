package com.belriro.entity;

import java.io.Serializable;

/**
 * EventBus message: the live replay roomID was downloaded (del false) or deleted (del true).
 */
public class UpdateLiveDataBean implements Serializable {
    private String roomID;
    private boolean del;

    public UpdateLiveDataBean() {
    }

    public UpdateLiveDataBean(String roomID, boolean del) {
        this.roomID = roomID;
        this.del = del;
    }

    public String getRoomID() {
        return roomID;
    }

    public boolean isDel() {
        return del;
    }
}
