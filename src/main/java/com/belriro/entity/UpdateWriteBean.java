package com.belriro.entity;

import java.io.Serializable;

/**
 * EventBus message: result true asks the assessments to reload.
 */
public class UpdateWriteBean implements Serializable {
    private boolean result;

    public UpdateWriteBean() {
    }

    public UpdateWriteBean(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
