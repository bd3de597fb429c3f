package com.belriro.entity;

import java.io.Serializable;

/**
 * 配送方式: formatName is shown in the picker.
 */
public class Shipping implements Serializable {
    private int id;
    private String name;
    private double fee;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

   public String getFormatName() {
       return name + " ￥" + fee;
   }
}
