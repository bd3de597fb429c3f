package com.belriro.entity;

import java.io.Serializable;

/**
 * EventBus message: a note (reply true) or a reply was sent.
 */
public class NoteReplyBean implements Serializable {
    private boolean reply;

    public NoteReplyBean() {
    }

    public NoteReplyBean(boolean reply) {
        this.reply = reply;
    }

    public boolean isReply() {
        return reply;
    }
}
