package com.belriro.entity;

import java.io.Serializable;

/**
 * 直播课表的一节: status 1 not started, 2/7 live, 3 replay, 4 over, 6 no replay.
 */
public class LiveLessonInfo implements Serializable {
    private String title;
    private String date;
    private int status;
    private String room_id;
    private String token;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getToken() {
        return token;
    }
}
