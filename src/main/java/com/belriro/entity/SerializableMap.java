package com.belriro.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Wraps the 标记 map (question position -> marked) so it can travel in a Bundle.
 */
public class SerializableMap implements Serializable {
    private Map<Integer, Boolean> map;

    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Boolean> map) {
        this.map = map;
    }
}
