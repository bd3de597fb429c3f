package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品 of the store.
 */
public class Goods implements Parcelable {
    private int id;
    private String title;
    private int num;
    private int sellNum;
    private String logo;
    private double money;
    private String small_picture;
    private String large_picture;
    private String intro;

    public Goods() {
    }

    public Goods(int id, String title, int num, int sellNum, String logo, double money, String small_picture, String large_picture, String intro) {
        this.id = id;
        this.title = title;
        this.num = num;
        this.sellNum = sellNum;
        this.logo = logo;
        this.money = money;
        this.small_picture = small_picture;
        this.large_picture = large_picture;
        this.intro = intro;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public int getSellNum() {
        return sellNum;
    }

    public String getLogo() {
        return logo;
    }

    public double getMoney() {
        return money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.num);
        dest.writeInt(this.sellNum);
        dest.writeString(this.logo);
        dest.writeDouble(this.money);
        dest.writeString(this.small_picture);
        dest.writeString(this.large_picture);
        dest.writeString(this.intro);
    }

    /** Reads back in the order writeToParcel wrote. */
    protected Goods(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.num = in.readInt();
        this.sellNum = in.readInt();
        this.logo = in.readString();
        this.money = in.readDouble();
        this.small_picture = in.readString();
        this.large_picture = in.readString();
        this.intro = in.readString();
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
