package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 申论真题地区; handed to ShenlunActivity as the Parcelable "area".
 */
public class ShenlunArea implements Serializable, Parcelable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public static final Creator<ShenlunArea> CREATOR = new Creator<ShenlunArea>() {
        @Override
        public ShenlunArea createFromParcel(Parcel source) {
            ShenlunArea area = new ShenlunArea();
            area.id = source.readInt();
            area.name = source.readString();
            return area;
        }

        @Override
        public ShenlunArea[] newArray(int size) {
            return new ShenlunArea[size];
        }
    };
}
