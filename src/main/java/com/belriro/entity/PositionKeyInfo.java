package com.belriro.entity;

import java.io.Serializable;

public class PositionKeyInfo implements Serializable {
    private String field;
    private String value;

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
