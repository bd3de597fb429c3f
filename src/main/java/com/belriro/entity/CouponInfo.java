package com.belriro.entity;

import java.io.Serializable;

/**
 * 优惠券: is_use "ok" = usable, tab "valid" = still valid, type 0 = amount off, else discount.
 */
public class CouponInfo implements Serializable {
    private String id;
    private String title;
    private String type;
    private String tab;
    private String status;
    private String is_use;
    private String amount;
    private String discount;
    private String dec_price;
    private String final_price;
    private String create_time;
    private String expire_time;
    private int keep_expire_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTab() {
        return tab;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_use() {
        return is_use;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDec_price() {
        return dec_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public int getKeep_expire_time() {
        return keep_expire_time;
    }
}
