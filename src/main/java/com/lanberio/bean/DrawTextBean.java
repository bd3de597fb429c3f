/*
 * Describes a piece of text to draw, with a start point, an optional width and height, and the
 * text itself. It travels between Android components as a Parcelable through CREATOR and the
 * private Parcel constructor.
 */
package com.lanberio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绘制文字对象
 */
public class DrawTextBean implements Parcelable {
    public double fromX;
    public double fromY;
    public String text;
    public double width;
    public double height;

    public DrawTextBean(double fromX, double fromY, double width, double height, String text) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.width = width;
        this.height = height;
        this.text = text;
    }

    /**
     * width and height stay 0.0 with this constructor.
     */
    public DrawTextBean(double fromX, double fromY, String text) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here (fromX, fromY, width, height, text) must match the reads in
        // DrawTextBean(Parcel), because the Parcel carries no field names.
        dest.writeDouble(this.fromX);
        dest.writeDouble(this.fromY);
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        dest.writeString(this.text);
    }

    private DrawTextBean(Parcel in) {
        this.fromX = in.readDouble();
        this.fromY = in.readDouble();
        this.width = in.readDouble();
        this.height = in.readDouble();
        this.text = in.readString();
    }

    public static final Creator<DrawTextBean> CREATOR = new Creator<DrawTextBean>() {
        @Override
        public DrawTextBean createFromParcel(Parcel source) {
            return new DrawTextBean(source);
        }

        @Override
        public DrawTextBean[] newArray(int size) {
            return new DrawTextBean[size];
        }
    };
}
