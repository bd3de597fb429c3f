package com.belriro.entity;

import java.io.Serializable;

/**
 * EventBus message: result true asks the question tree to reload.
 */
public class UpdateTreeBean implements Serializable {
    private boolean result;

    public UpdateTreeBean() {
    }

    public UpdateTreeBean(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
