package com.belriro.entity;

import java.io.Serializable;

public class OrderStatusBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
