package com.belriro.entity;

import java.io.Serializable;

public class ShenlunArea implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
