package com.belriro.entity;

import java.io.Serializable;

/**
 * 进入模考答题: the exercise id and the seconds left.
 */
public class EnterMokaoDatiBean implements Serializable {
    private int id;
    private int leftTime;

    public int getId() {
        return id;
    }

    public int getLeftTime() {
        return leftTime;
    }
}
