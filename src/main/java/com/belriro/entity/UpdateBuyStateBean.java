package com.belriro.entity;

import java.io.Serializable;

/**
 * EventBus message: course courseId was bought (result true).
 */
public class UpdateBuyStateBean implements Serializable {
    private boolean result;
    private int courseId;

    public UpdateBuyStateBean() {
    }

    public UpdateBuyStateBean(boolean result, int courseId) {
        this.result = result;
        this.courseId = courseId;
    }
}
