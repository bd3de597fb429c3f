package com.lanberio.bean;

import java.io.Serializable;

/**
 * 包含两个参数的点
 */
public class DrawPointBean implements Serializable {
    public float drawX;
    public float drawY;

    public DrawPointBean(float x, float y) {
        drawX = x;
        drawY = y;
    }

    public DrawPointBean() {
    }

    @Override
    public int hashCode() {
        // Derived only from the coordinates, so points equal by equals get the same hash.
        return (int) (drawX * drawY);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof DrawPointBean) {
            DrawPointBean point = (DrawPointBean) obj;
            // Uses float ==, so NaN coordinates never match and 0.0 equals -0.0.
            return point.drawX == drawX && point.drawY == drawY;
        }
        return false;
    }
}
