package com.belriro.entity;

import java.io.Serializable;

/**
 * EventBus message: the question pages change their text size to type.
 */
public class ChangeTextBean implements Serializable {
    private int type;

    public ChangeTextBean() {
    }

    public ChangeTextBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
