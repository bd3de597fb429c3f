package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import org.json.JSONObject;

/**
 * 申论真题 paper.
 */
public class Shenlun implements Parcelable {
    private int id;
    private String title;

    public Shenlun() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

   public static Shenlun fromJsonObject(JSONObject jsonObject) {
       return JSON.parseObject(jsonObject.toString(), Shenlun.class);
   }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
    }

    /** Reads back in the order writeToParcel wrote. */
    protected Shenlun(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
    }

    public static final Creator<Shenlun> CREATOR = new Creator<Shenlun>() {
        @Override
        public Shenlun createFromParcel(Parcel source) {
            return new Shenlun(source);
        }

        @Override
        public Shenlun[] newArray(int size) {
            return new Shenlun[size];
        }
    };
}
