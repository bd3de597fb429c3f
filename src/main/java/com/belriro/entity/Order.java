package com.belriro.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商城订单 with its goods and the actions it allows.
 */
public class Order implements Serializable {
    private String id;
    private String time;
    private String stateHtml;
    private String text;
    private double money;
    private double wlMoney;
    private double productMoney;
    private String consignee;
    private String mobile;
    private String address;
    private boolean canPay;
    private boolean canCancel;
    private boolean canReceive;
    private boolean canReview;
    private ArrayList<CartGoods> goodsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStateHtml() {
        return stateHtml;
    }

    public void setStateHtml(String stateHtml) {
        this.stateHtml = stateHtml;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getWlMoney() {
        return wlMoney;
    }

    public void setWlMoney(double wlMoney) {
        this.wlMoney = wlMoney;
    }

    public double getProductMoney() {
        return productMoney;
    }

    public void setProductMoney(double productMoney) {
        this.productMoney = productMoney;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getCanPay() {
        return canPay;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public boolean getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public boolean getCanReceive() {
        return canReceive;
    }

    public void setCanReceive(boolean canReceive) {
        this.canReceive = canReceive;
    }

    public boolean getCanReview() {
        return canReview;
    }

    public void setCanReview(boolean canReview) {
        this.canReview = canReview;
    }

    public ArrayList<CartGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<CartGoods> goodsList) {
        this.goodsList = goodsList;
    }
}
