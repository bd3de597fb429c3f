package com.belriro.entity;

import java.io.Serializable;

public class LessonLiveInfo implements Serializable {
    private String room_id;
    private String roomId;
    private String token;

    public String getRoom_id() {
        return room_id;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getToken() {
        return token;
    }
}
